package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.PreferenceStore;

import java.util.Calendar;

import org.junit.Test;

/** The traffic statistics counted by the app's service since a date, and their reset. */
public class TrafficTest extends AccountCase {

    @Test
    public void theCountersAreShownAndCleaned() throws Exception {
        Activity home = loginAsTeacher();
        runStartedService(); // started by the splash screen: it counts from today
        PreferenceStore prefs = prefs();
        prefs.addMobileRx(2048); // what the service has counted (the device's per-app counters are not given here)
        prefs.addMobileTx(1024);
        Activity traffic = open(open(home, R.id.im_avater), R.id.ll_traffic_analysis);
        Calendar now = Calendar.getInstance();
        String today = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH); // as shown in English
        assertEquals("自" + today + "起", text(traffic, R.id.trafii_start));
        assertEquals("3.00KB", text(traffic, R.id.trafii_network));
        assertEquals("0B", text(traffic, R.id.trafii_wifi));

        withText(traffic, "清零").performClick();
        assertEquals("0B", text(traffic, R.id.trafii_network));
        assertEquals(0, prefs.getMobileRx() + prefs.getMobileTx());
    }
}
