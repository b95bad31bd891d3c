/*
 * Robolectric tests that feed a scan through Screens.wifi, open SDKHomeMainActivity and check what
 * the three graph fragments draw from it. A chart is reached in one of two ways: openGraph clicks
 * the home card and waits for data, and show swaps a fragment into sdk_container. The bumps helper
 * flattens every data set to a string, so a whole chart is compared with one assertEquals. Further
 * tests cover the frequency-to-channel lookup, a failed lookup of the connected network, and a
 * scan that carries no network list.
 */
package com.beltavex.wifianalyser.sdk.view;

import static com.beltavex.wifianalyser.sdk.view.Screens.network;
import static com.beltavex.wifianalyser.sdk.view.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jjoe64.graphview.GraphView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The interfering-routers graph opened from the home screen, and the channel numbers it rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InterferingRoutersGraphTest {

    /** Opens the graph from the home card and waits for its first data. */
    private static LineChart openGraph(SDKHomeMainActivity home) throws InterruptedException {
        home.findViewById(R.id.interfering_routers_card).performClick();
        // Both checks are needed: chart1 is missing until the graph's layout is in, and getData
        // stays null until the first scan is bound. waitFor returns after 2000 ms even if neither
        // holds, so a slow screen then fails as a null chart or in bumps.
        waitFor(() -> home.findViewById(R.id.chart1) != null && home.<LineChart>findViewById(R.id.chart1).getData() != null, 2000);
        return home.findViewById(R.id.chart1);
    }

    /** Each drawn network as "SSID channel/level ...". */
    private static List<String> bumps(LineChart chart) {
        List<String> bumps = new ArrayList<>();
        // Data sets are read in the chart's own order, so expected lists must follow drawing order
        // and not scan order.
        for (ILineDataSet set : chart.getData().getDataSets()) {
            StringBuilder bump = new StringBuilder(set.getLabel());
            // %.0f rounds each x (channel) and y to a whole number, so "HomeNet 4/10 6/100 8/10"
            // is three points: channel 4 at 10, channel 6 at 100 and channel 8 at 10.
            for (Entry entry : set.getValues()) bump.append(String.format(" %.0f/%.0f", entry.getX(), entry.getY()));
            bumps.add(bump.toString());
        }
        return bumps;
    }

    @Test
    public void graphDrawsABumpPerNetworkOnItsChannelsAndATapNamesIt() throws Exception {
        // HomeNet is the connected network. The 5180 MHz Upstairs is absent from the expected
        // bumps, so this graph first shows only the 2.4 GHz networks. Peak heights fall with
        // level: -48 gives 100, -70 gives 66 and -80 gives 44.
        Screens.wifi(network("HomeNet", -48, 2437), network("Cafe", -70, 2412), network("Office", -80, 2462), network("Upstairs", -60, 5180));
        SDKHomeMainActivity home = Screens.openHome("");
        LineChart chart = openGraph(home);
        // Cafe on channel 1 starts below 2412 MHz, so its span is held at channels 1-5.
        assertEquals(Arrays.asList("HomeNet 4/10 6/100 8/10", "Cafe 1/10 3/66 5/10", "Office 9/10 11/44 13/10"), bumps(chart));
        // The first data set, the connected network, takes colorPrimary. The neighbours take two
        // different entries of the androidcolors array.
        assertEquals(home.getResources().getColor(R.color.colorPrimary), chart.getData().getDataSets().get(0).getColor());
        int[] colours = home.getResources().getIntArray(R.array.androidcolors);
        int cafe = chart.getData().getDataSets().get(1).getColor(), office = chart.getData().getDataSets().get(2).getColor();
        assertTrue(cafe != office && Arrays.stream(colours).anyMatch(c -> c == cafe) && Arrays.stream(colours).anyMatch(c -> c == office));

        // The user sees the chart drawn before tapping Office's peak.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // 10/12 of the width and 60% of the height is where the test expects Office's channel 11
        // peak to be drawn. Changing the chart's axis range or padding moves that point.
        float x = chart.getWidth() * 10 / 12f, y = chart.getHeight() * 0.6f;
        // A DOWN and an UP at the same point and time form a tap, and the chart answers it with a
        // toast naming the network under it.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("SSID: Office", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveGhzTabsDrawTheNetworksCentredInThem() throws Exception {
        Screens.wifi(network("HomeNet", -48, 5180), network("Porch", -60, 5745), network("Hall", -70, 5500));
        SDKHomeMainActivity home = Screens.openHome("");
        LineChart chart = openGraph(home);
        home.findViewById(R.id.ch_149_173).performClick();
        // The size check waits for the tab switch to drop the 2.4 GHz view. HomeNet on 5180
        // (channel 36) stays drawn next to Porch on 5745 (channel 149).
        waitFor(() -> bumps(chart).size() == 2, 2000);
        assertEquals(Arrays.asList("HomeNet 36/10 38/100 40/10", "Porch 147/10 149/88 151/10"), bumps(chart));
        home.findViewById(R.id.ch_100_144).performClick();
        // The list still has two entries after this switch, so the wait looks for Hall's bump
        // itself and not for a count.
        waitFor(() -> bumps(chart).contains("Hall 98/10 100/66 102/10"), 2000);
        assertEquals(Arrays.asList("HomeNet 36/10 38/100 40/10", "Hall 98/10 100/66 102/10"), bumps(chart));
    }

    @Test
    public void channelNumbersComeFromTheFrequencyTable() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        assertEquals("1", home.getChannelNumber("2412"));
        assertEquals("14", home.getChannelNumber("2484"));
        assertEquals("36", home.getChannelNumber("5180"));
        assertEquals("165", home.getChannelNumber("5825"));
        // 2440 MHz is not in the table, and the lookup gives "" instead of a nearby channel.
        assertEquals("", home.getChannelNumber("2440"));
    }

    /** Shows the fragment in place of the home screen, as the home cards open theirs, and lets a scan arrive. */
    private static <F extends Fragment> F show(SDKHomeMainActivity home, F fragment) throws InterruptedException {
        // Replaces the screen and adds it to the back stack, as the cards do, so Back behaves as
        // it does in the app.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.sdk_container, fragment).addToBackStack(null).commit();
        // The condition never holds, so this always runs the main looper for the full 300 ms in 10
        // ms steps.
        waitFor(() -> false, 300);
        return fragment;
    }

    /** The connected network's Wi-Fi lookup fails, as while the device has no DHCP answer yet. */
    private static void noDhcpInfo(SDKHomeMainActivity home) {
        // A null DhcpInfo on the shadowed WifiManager is how these tests make the connected
        // network's lookup fail.
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(WifiManager.class)).setDhcpInfo(null);
    }

    @Test
    public void channelGraphDrawsEachNeighbourAsItsOwnBumpAndNoOther() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Cafe", -70, 2417), network("Office", -80, 2462));
        SDKHomeMainActivity home = Screens.openHome("");
        LineChart chart = show(home, new GraphFragment()).lineChartDownFill;
        // Here the y values are raw dBm with -100 at each foot of a bump. The connected set is
        // labelled "connected", and each neighbour gets its own set labelled "This is y bill".
        // HomeNet is not repeated as a neighbour.
        assertEquals(Arrays.asList("connected 4/-100 6/-48 8/-100", "This is y bill 1/-100 2/-70 5/-100",
                "This is y bill 9/-100 11/-80 13/-100"), bumps(chart));
    }

    @Test
    public void channelGraphDrawsNeighboursWhenTheConnectedLookupFailed() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Office", -80, 2462));
        SDKHomeMainActivity home = Screens.openHome("");
        noDhcpInfo(home);
        LineChart chart = show(home, new GraphFragment()).lineChartDownFill;
        // After the failed lookup the "connected" set has no points, and HomeNet is drawn as an
        // ordinary neighbour on channel 6.
        assertEquals(Arrays.asList("connected", "This is y bill 4/-100 6/-48 8/-100", "This is y bill 9/-100 11/-80 13/-100"), bumps(chart));
    }

    @Test
    public void channelGraphTakesAScanWithoutANetworkList() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        GraphFragment graph = show(Screens.openHome(""), new GraphFragment());
        // An empty NetworkScanInfo leaves only the empty "connected" set and does not throw.
        graph.onGetAllNetworksData(new NetworkScanInfo());
        assertEquals(Arrays.asList("connected"), bumps(graph.lineChartDownFill));
    }

    @Test
    public void bandGraphDrawsNeighboursWhenTheConnectedLookupFailed() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Office", -80, 2462));
        SDKHomeMainActivity home = Screens.openHome("");
        noDhcpInfo(home);
        show(home, new JJGraphFragment());
        // Two series are expected for the two scanned networks, even though the connected lookup
        // failed.
        assertEquals(2, home.<GraphView>findViewById(R.id.graph).getSeries().size());
    }

    @Test
    public void bandGraphTakesAScanWithoutANetworkList() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        show(home, new JJGraphFragment()).onGetAllNetworksData(new NetworkScanInfo());
        // A scan with no list clears every series.
        assertEquals(0, home.<GraphView>findViewById(R.id.graph).getSeries().size());
    }

    @Test
    public void interferingRoutersGraphDrawsNeighboursWhenTheConnectedLookupFailed() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Office", -80, 2462));
        SDKHomeMainActivity home = Screens.openHome("");
        noDhcpInfo(home);
        // With the lookup failed, this graph still draws HomeNet with the same 10/100/10 heights
        // it gets when connected.
        assertEquals(Arrays.asList("HomeNet 4/10 6/100 8/10", "Office 9/10 11/44 13/10"), bumps(openGraph(home)));
    }

    @Test
    public void interferingRoutersGraphTakesAScanWithoutANetworkList() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        NewMpGraph graph = show(Screens.openHome(""), new NewMpGraph());
        graph.onGetAllNetworksData(new NetworkScanInfo());
        // Unlike GraphFragment, this graph keeps no set at all for a scan without a list.
        assertEquals(Arrays.asList(), bumps(graph.lineChartDownFill));
    }
}
