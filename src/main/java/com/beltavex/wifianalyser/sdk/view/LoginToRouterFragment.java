/*
 * Shows the connected router's web page in a WebView, using the Wi-Fi gateway from ActWifiManager
 * as the URL. The host activity's back and home buttons are wired to pop this fragment and refresh
 * the SDKHomeMainActivity host, and nothing is loaded when the gateway is null or empty.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;

public class LoginToRouterFragment extends Fragment {
    private WebView webView;
    private View root;
    private String username = "";
    String url = "";
    private ImageView btnBack, btnHome;
    Util util;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_login_to_router, container, false);
        return root;
    }

    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) root.findViewById(R.id.webview);
        // The buttons live in the activity's layout, so they are only looked up while the fragment
        // is attached.
        if (isAdded()) {
            btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
            btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
            btnBack.setOnClickListener(view1 -> {
                onBackPressed();
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
            });

            btnHome.setOnClickListener(view1 -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });
        }

        // The username is taken from the arguments only when present, and otherwise keeps its
        // empty default.
        if (getArguments() != null && getArguments().getString("username") != null) {
            username = getArguments().getString("username");
        }
        util=new Util();
		ConnectedNetworkWifi connectedNetworkWifi= new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());

		if (connectedNetworkWifi != null) {  // fetch router gateway address
			url = connectedNetworkWifi.getGateway();
		}

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if(url != null && !url.isEmpty()) {
            Log.i("web url", url);
            webView.loadUrl(url);
        }
    }
}
