package com.beltavex.wifianalyser.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.deviceReboot.DeviceReboot;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.model.userInfo.UserInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.AcsStandIn;

import java.util.Arrays;

/** Each router call through ActWifiManager against the ACS stand-in, started here on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ActWifiManagerTest {

    /**
     * Static because JUnit builds a new test instance per method and the process must outlive each
     * one.
     */
    private static Process acs;
    private ListenerActivity activity;
    private ActWifiManager manager;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(ListenerActivity.class).setup().get();
        // The activity backs the manager and is also passed to each call below as the listener
        // that receives the reply.
        manager = new ActWifiManager(activity);
        if (acs == null) acs = AcsStandIn.start(activity);
    }

    @AfterClass
    public static void stopAcs() {
        if (acs != null) acs.destroy();
    }

    /**
     * Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each time so replies
     * posted to it are delivered; a timeout shows as the assertEquals below failing against null.
     */
    private <T> T answer(String callback, Class<T> type) throws InterruptedException {
        for (int i = 0; i < 1000 && activity.callback == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(callback, activity.callback);
        // Cleared so the next call's answer waits for a fresh callback, not this one.
        activity.callback = null;
        return type.cast(activity.answer);
    }

    @Test
    public void getUserInfoAnswersByName() throws Exception {
        manager.getUserInfo(activity, "asha");
        UserInfo known = answer("onUserInfo", UserInfo.class);
        assertEquals(100, known.getCode());
        assertTrue(known.getIsSuccess());
        assertTrue(activity.raw.contains("\"Code\":100"));

        manager.getUserInfo(activity, "nobody");
        assertEquals(201, answer("onUserInfo", UserInfo.class).getCode());
        manager.getUserInfo(activity, "");
        assertEquals(203, answer("onUserInfo", UserInfo.class).getCode());
    }

    @Test
    public void getSSIDGivesBothNetworks() throws Exception {
        manager.getSSID(activity, "meena");
        GetSSID ssid = answer("onGetSSID", GetSSID.class);
        assertTrue(ssid.getIsSuccess());
        assertEquals("Meena-Flat", ssid.getNW1().getSSID());
        assertEquals("1", ssid.getNW1().getCHANNEL());
        assertEquals("jasmine-5g", ssid.getNW2().getPASSWORD());
        assertEquals("44", ssid.getNW2().getCHANNEL());
    }

    @Test
    public void updateDetailsChangesWhatGetSSIDReads() throws Exception {
        // The second argument picks the field: SSID_2 lands in NW1's SSID and PASS_5 in NW2's
        // password, and NW2's unchanged SSID shows only the named field moves.
        manager.updateDetails(activity, "RaviNet-Upstairs", "SSID_2", "ravi");
        assertTrue(answer("onUpdateDetails", UpdateDetails.class).getSuccess());
        manager.updateDetails(activity, "new-secret-5", "PASS_5", "ravi");
        assertTrue(answer("onUpdateDetails", UpdateDetails.class).getSuccess());
        manager.getSSID(activity, "ravi");
        GetSSID ssid = answer("onGetSSID", GetSSID.class);
        assertEquals("RaviNet-Upstairs", ssid.getNW1().getSSID());
        assertEquals("new-secret-5", ssid.getNW2().getPASSWORD());
        assertEquals("RaviNet-5G", ssid.getNW2().getSSID());
    }

    @Test
    public void updateRouterChannelSetsNumbersAndKeepsAuto() throws Exception {
        // Each change is a one-key JSON object; CHANNEL_2 set to 11 reads back as NW1's channel,
        // while CHANNEL_5 set to Auto leaves NW2 reading 36.
        manager.updateRouterChannel(activity, Arrays.<Object>asList(new JSONObject().put("CHANNEL_2", "11"),
                new JSONObject().put("CHANNEL_5", "Auto")), "asha");
        assertTrue(answer("onRouterChannelUpdate", UpdateDetails.class).getSuccess());
        manager.getSSID(activity, "asha");
        GetSSID ssid = answer("onGetSSID", GetSSID.class);
        assertEquals("11", ssid.getNW1().getCHANNEL());
        assertEquals("36", ssid.getNW2().getCHANNEL());
    }

    @Test
    public void getConnectedDeviceListsEachGroup() throws Exception {
        manager.getConnectedDevice(activity, "asha");
        ConnectedDevices devices = answer("onConnectedDevices", ConnectedDevices.class);
        assertEquals(100, devices.getCode());
        assertEquals(4, devices.getCount());
        assertEquals("asha-phone", devices.getNW1().get(0).getHostName());
        assertEquals("-58", devices.getNW1().get(0).getSignalStrength());
        assertEquals("NW2", devices.getNW2().get(0).getType());
        assertEquals("Ethernet", devices.getEthernet().get(0).getType());

        manager.getConnectedDevice(activity, "nobody");
        ConnectedDevices unknown = answer("onConnectedDevices", ConnectedDevices.class);
        assertEquals(203, unknown.getCode());
        assertNotNull(unknown.getMessage());
    }

    @Test
    public void deviceRebootUsesTheLoggedInName() throws Exception {
        // deviceReboot takes no name and uses the one stored by LocalStore, so that is stored
        // first.
        LocalStore.setLogedName(activity, "ravi");
        manager.deviceReboot(activity);
        DeviceReboot reboot = answer("onDeviceReboot", DeviceReboot.class);
        assertEquals(100, reboot.getCode());
        assertTrue(reboot.getMessage().contains("RT-24A-1002"));
        assertFalse(activity.raw.isEmpty());
    }
}
