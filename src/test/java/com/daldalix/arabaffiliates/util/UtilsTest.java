/*
 * Checks the Utils date helpers with fixed dd/MM/yyyy HH:mm:ss strings, and the network check
 * against a Robolectric connectivity shadow.
 */
package com.daldalix.arabaffiliates.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * The date and network helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void datesAreReadAndWrittenOnA24HourClock() throws Exception {
        // 12:30 minus 08:00 is 4 h 30 min, that is (4 * 60 + 30) * 60 * 1000 = 16200000 ms.
        assertEquals(Long.valueOf((4 * 60 + 30) * 60 * 1000),
                Utils.getDatesDifferenceInMiilis("24/09/2016 12:30:00", "24/09/2016 08:00:00"));
        // The same gap split into 0, 4, 30 and 0.
        assertEquals(Arrays.asList(0L, 4L, 30L, 0L), Utils.substractDates("24/09/2016 12:30:00", "24/09/2016 08:00:00"));
        // The current time, parsed back with the 24-hour pattern, must fall within 2 seconds of
        // the clock.
        long now = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(Utils.getCurrentDateTime()).getTime();
        assertTrue(Math.abs(now - System.currentTimeMillis()) < 2000);
    }

    @Test
    public void aWifiOnlyDeviceWithItsWifiOffHasNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi info exists but is disconnected, mobile info is null and there is no active
        // network, so the check must report no network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(Utils.getNetworkState(context));
    }
}
