package com.beltavex.wifianalyser.sdk.view;

import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import start.AcsStandIn;

/** Tests of the SDK's screens against the ACS stand-in, which runs once for each test class. */
public abstract class AcsScreenTest {

    protected static Process acs;

    @Before
    public void startAcs() throws Exception {
        // Started on the first test only, so the whole class shares one process. stopAcs clears it
        // so the next class starts fresh.
        if (acs == null) acs = AcsStandIn.start(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopAcs() {
        acs.destroy();
        acs = null;
    }
}
