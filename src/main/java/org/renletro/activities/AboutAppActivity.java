/*
 * Shows the about screen: a toolbar with an up button, a title in the Lato font and a version
 * label, slid in and out from the start edge, with the screen kept on and the app's language
 * applied again on each resume.
 */
package org.renletro.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.Objects;

import org.renletro.R;
import org.renletro.utils.AppConfig;

public class AboutAppActivity extends MainActivity {
    private Toolbar toolbar;
    CoordinatorLayout about_app_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAnimation();
        setContentView(R.layout.activity_about_app);
        toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.custom_title);
        TextView app_version = findViewById(R.id.app_version);
        // The label is the appversion string followed directly by the literal 3.11, with no
        // separator added.
        app_version.setText(getString(R.string.appversion) + "3.11");
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
        setSupportActionBar(toolbar);
        // requireNonNull throws at once if setting the toolbar left no action bar, and the
        // unchecked call on the next line relies on that.
        Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        about_app_main = findViewById(R.id.about_app_main);
    }

    public void setAnimation() {
        // Slide needs API 21 or higher, so older devices get no animation; the same 700 ms
        // decelerating slide is used for entering and exiting.
        if (Build.VERSION.SDK_INT > 20) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.START);
            slide.setDuration(700);
            slide.setInterpolator(new DecelerateInterpolator());
            getWindow().setExitTransition(slide);
            getWindow().setEnterTransition(slide);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, so a language changed elsewhere is applied here too.
        AppConfig.customeLanguage(AboutAppActivity.this);
    }
}
