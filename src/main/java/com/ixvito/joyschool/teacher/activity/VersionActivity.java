/*
 * Shows the installed version name and, on request, runs VersionCheckTask with this activity.
 * showUpdateDialog builds its message from the version name and description and gives the download
 * URL to the confirm listener. The mobile number and access token are read in onCreate before any
 * check can run.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.view.AlertDialogBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * About page: shows the installed version and checks for updates.
 */
public class VersionActivity extends BaseActivity {

    private TextView versionText;
    int latestVersionCode;
    int localVersionCode;
    // accessToken holds the uid (phone), userId the access token
    String accessToken;
    String userId;

    // Shows the dialog that offers a newer version
    void showUpdateDialog(String description, String downloadUrl, String versionName) {
        String header = getString(R.string.new_version) + versionName + "<br>";
        // Html.fromHtml turns the br tags into line breaks and the four nbsp entities into
        // non-breaking spaces that indent the description; toString then drops any styling, so the
        // dialog gets plain text.
        CharSequence message = Html.fromHtml(header
                + getString(R.string.version_desc) + "<br>&nbsp;&nbsp;&nbsp;&nbsp;" + description);
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.title = getString(R.string.app_update);
        dialog.message = message.toString();
        // Confirm gets the download URL through its listener, while cancel gets only this
        // activity.
        dialog.setPositiveButton(getString(R.string.now_update), new VersionUpdateConfirmListener(this, downloadUrl))
                .setNegativeButton(getString(R.string.later_update), new VersionCancelListener(this));
        dialog.create().show();
    }

    /**
     * The View parameter fits an onClick attribute in the layout; each press starts a new task.
     */
    public void onCheckVersion(View v) {
        new VersionCheckTask(this).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_version);
        accessToken = preferenceStore.getMobile();
        userId = preferenceStore.getAccessToken();

        setTitleText(getString(R.string.about));

        setLeftText("");
        setLeftClickListener(new VersionBackClickListener(this));

        versionText = (TextView) findViewById(R.id.version);

        versionText.setText(getString(R.string.version)
                + DateUtils2.getVersionName(this));

        latestVersionCode = DateUtils2.getVersionCode(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.about));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.about));
        MobclickAgent.onResume(this);
    }

}
