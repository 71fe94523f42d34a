/*
 * Counts the bytes this app's uid sends and receives, reading TrafficStats every second on a
 * Timer. It adds the growth since the last reading to persisted mobile or Wi-Fi totals.
 * lastTxBytes and lastRxBytes hold the readings already credited. recordTraffic is synchronized
 * because both the timer thread and onDestroy call it. Each start command also launches a
 * VersionCheckTask, which compares against the internalVersion set just before and writes
 * latestInternalVersion back.
 */
package com.ixvito.joyschool.teacher.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.PreferenceStore;

import java.util.Timer;
import java.util.TimerTask;

public class TrafficCounterService extends Service {


    private long txBytes;
    private long rxBytes;
    /**
     * Readings already added to the stored totals; each tick credits only the growth past these.
     */
    private long lastRxBytes;
    private long lastTxBytes;
    private ConnectivityManager connectivityManager;
    private int uid;
    private NetworkInfo networkInfo;
    private TelephonyManager telephonyManager;
    private String operatorName;
    PreferenceStore prefs;
    private HmApplication app;
    int internalVersion;
    int latestInternalVersion;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * TrafficStats returns -1 when per-uid counts are unsupported, and such readings are skipped.
     * Any active network other than MOBILE is counted as Wi-Fi. For example, lastTxBytes 10,000
     * and a new reading of 12,500 add 2,500. With no active network the baselines stay put, so
     * those bytes are credited at the next tick that has one.
     */
    final synchronized void recordTraffic() {
        txBytes = TrafficStats.getUidTxBytes(uid);
        rxBytes = TrafficStats.getUidRxBytes(uid);

        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (txBytes != -1) {
                    prefs.addMobileTx(txBytes - lastTxBytes);
                    lastTxBytes = txBytes;
                }

                if (rxBytes != -1) {
                    prefs.addMobileRx(rxBytes - lastRxBytes);
                    lastRxBytes = rxBytes;
                }
            } else {
                if (txBytes != -1) {
                    long delta = txBytes - lastTxBytes;
                    // Wi-Fi totals are read, added to and committed straight through the store's
                    // editor under WIFI_TX and WIFI_RX.
                    prefs.editor = prefs.prefs.edit();
                    prefs.editor.putLong("WIFI_TX", delta + prefs.getWifiTx());
                    prefs.editor.commit();
                    lastTxBytes = txBytes;
                }

                if (rxBytes != -1) {
                    long delta = rxBytes - lastRxBytes;
                    prefs.editor = prefs.prefs.edit();
                    prefs.editor.putLong("WIFI_RX", delta + prefs.getWifiRx());
                    prefs.editor.commit();
                    lastRxBytes = rxBytes;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        app = (HmApplication) getApplication();
        prefs = app.getPreferenceStore();
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // If the lookup fails, uid stays 0 and counts are read for that uid.
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        timer = new Timer();
        timerTask = new TrafficTimerTask(this);
        if (timer != null && timerTask != null) {
            // The baseline is taken before the first tick, so traffic from before the service
            // started is never credited.
            txBytes = TrafficStats.getUidTxBytes(uid);
            rxBytes = TrafficStats.getUidRxBytes(uid);
            lastTxBytes = txBytes;
            lastRxBytes = rxBytes;

            //立即开始, 每秒统计一次
            timer.schedule(timerTask, 0, 1000);

            operatorName = telephonyManager.getNetworkOperatorName();
            String oldOPeratorName = prefs.prefs.contains("NETWORK_OPRATOR_NAME")
                    ? prefs.prefs.getString("NETWORK_OPRATOR_NAME", "") : "";
            // When the operator name differs from the stored one, or none is stored, the new name
            // is saved and both mobile adders are called with 0.
            if (!oldOPeratorName.equals(operatorName)) {
                prefs.editor = prefs.prefs.edit();
                prefs.editor.putString("NETWORK_OPRATOR_NAME", operatorName);
                prefs.editor.commit();
                prefs.addMobileRx(0);
                prefs.addMobileTx(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        // A last reading credits the traffic since the final tick before the timer stops.
        recordTraffic();

        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }


    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The running version code is set before the task starts because VersionCheckTask compares
        // against it; every start command runs a new check.
        internalVersion = DateUtils2.getVersionCode(this);
        new VersionCheckTask(this).execute();
        return super.onStartCommand(intent, flags, startId);
    }

}
