/*
 * Shows the mobile and Wi-Fi data totals kept in preferences and the date counting began, and lets
 * the user reset the counters. refreshTraffic turns the stored counters into text for the two
 * views, and cleanTraffic zeroes them before calling refreshTraffic. onCreate builds the start
 * date line and ends with refreshTraffic, so both totals appear on first display.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class TrafiicAnaActivity extends BaseActivity {

    private TextView wifiText;
    private TextView networkText;
    private TextView startText;
    /**
     * Hold the last formatted totals; empty until refreshTraffic first runs.
     */
    private String mobileTraffic = "";
    private String wifiTraffic = "";

    /**
     * Each total is bytes received plus bytes sent: mobile RX+TX and Wi-Fi RX+TX, formatted by
     * FileUtils.formatFileSize.
     */
    final void refreshTraffic() {

        // Example: 1024 bytes received and 1024 sent give 2048, which formatFileSize turns into
        // the displayed text.
        mobileTraffic = FileUtils.formatFileSize(preferenceStore
                .getMobileRx()
                + preferenceStore.getMobileTx());
        networkText.setText(mobileTraffic);

        wifiTraffic = FileUtils.formatFileSize(preferenceStore.getWifiRx() + preferenceStore.getWifiTx());
        wifiText.setText(wifiTraffic);
    }

    // Resets the stored traffic counters and shows the new totals
    void cleanTraffic() {
        // The four counters are zeroed and the operator name is cleared in one commit.
        // saveCleanCache runs after that, and refreshTraffic runs last so the views show the
        // state after the reset.
        preferenceStore.editor = preferenceStore.prefs.edit();
        preferenceStore.editor.putLong("MOBILE_RX", 0L);
        preferenceStore.editor.putLong("MOBILE_TX", 0L);
        preferenceStore.editor.putLong("WIFI_RX", 0L);
        preferenceStore.editor.putLong("WIFI_TX", 0L);
        preferenceStore.editor.putString("NETWORK_OPRATOR_NAME", "");
        preferenceStore.editor.commit();
        preferenceStore.saveCleanCache();
        refreshTraffic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_traffic_analysis);

        setTitleText(getString(R.string.traffic_analysis));

        setLeftText("");
        setLeftClickListener(new TrafficBackClickListener(this));

        setRightText(getString(R.string.clean));
        setRightClickListener(new TrafficRefreshClickListener(this));

        networkText = (TextView) findViewById(R.id.trafii_network);
        wifiText = (TextView) findViewById(R.id.trafii_wifi);
        startText = (TextView) findViewById(R.id.trafii_start);

        // The start date is read from CLEANTREFFIXCANADATE, or an empty string when the key is
        // missing, and split on dashes into parts.
        String fixCaDate = preferenceStore.prefs.contains("CLEANTREFFIXCANADATE")
                ? preferenceStore.prefs.getString("CLEANTREFFIXCANADATE", "") : "";
        String[] dateString = fixCaDate.split("-");
        String startDate;
        // Example: a stored value of A-B-C shows as B/C for English, and otherwise as A, B and C
        // each followed by the year, month and day strings.
        if (Locale.getDefault().getLanguage().equals("en")) {// English
            startDate = dateString[1] + "/" + dateString[2];
        } else {
            startDate = dateString[0] + getString(R.string.year)
                    + dateString[1] + getString(R.string.month)
                    + dateString[2] + getString(R.string.day);
        }
        // The line reads the from string, then the date, then the rise string.
        startText.setText(getString(R.string.from) + startDate
                + getString(R.string.rise));
        refreshTraffic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.traffic_analysis));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.traffic_analysis));
        MobclickAgent.onResume(this);
    }

}
