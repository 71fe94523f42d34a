/*
 * Restarts the traffic counter service, picks the splash image by locale and works out whether
 * this launch counts as a first run. The versionCode saved under HASVERSION at the previous launch
 * is compared with the installed one, and a higher installed code removes the isFirstRun key
 * before checkFirstRun is asked again. HASVERSION is then overwritten, and a Handler posts
 * SplashToHelpTask or SplashToLoginTask, each given this activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.service.TrafficCounterService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

/**
 * Splash screen shown for two seconds, then moves on to the first-run or the regular start page.
 */
public class SplashActivity extends BaseActivity {

    private boolean isFirstRun;
    private ImageView splashImage;

    /**
     * Callers get the versionCode of this app's own package or an unchecked exception wrapping
     * NameNotFoundException, never a default value.
     */
    private static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_splash);
        MobclickAgent.updateOnlineConfig(this); // 启动友盟在线配置

        // 检查流量统计服务是否已在运行
        boolean isServiceStarted = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // At most 30 running services are returned and scanned, matched on the full class name.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(
                        "com.ixvito.joyschool.teacher.service.TrafficCounterService")) {
                    isServiceStarted = true;
                    break;
                }
            }
        }
        // Stopping a running instance first means startService starts it anew rather than only
        // delivering another start to the live one.
        if (isServiceStarted == true) { // 如果服务已开就先关闭
            stopService(new Intent(this, TrafficCounterService.class));
        }
        startService(new Intent(this, TrafficCounterService.class)); // 打开服务

        // Splash Image
        splashImage = (ImageView) findViewById(R.id.s_image);
        // Any language but English keeps the image set by the layout.
        if (Locale.getDefault().getLanguage().equals("en")) {// English
            splashImage.setImageResource(R.drawable.bg_en_teacher);
        }

        int versionCode = getVersionCode(this);

        isFirstRun = preferenceStore.checkFirstRun();

        // Example: HASVERSION holds 5 and 6 is installed, so isFirstRun is removed and checked
        // again. With 6 stored and 6 installed nothing is removed, and with no HASVERSION stored
        // no comparison is made.
        if (!isFirstRun) {
            boolean hasBeenReadVersion = false;
            if (preferenceStore.prefs.contains("HASVERSION")) {
                hasBeenReadVersion = true;
            }
            if (hasBeenReadVersion) {
                if (versionCode > (preferenceStore.prefs.contains("HASVERSION")
                        ? preferenceStore.prefs.getInt("HASVERSION", 0) : 0)) {
                    preferenceStore.editor = preferenceStore.prefs.edit();
                    preferenceStore.editor.remove("isFirstRun");
                    preferenceStore.editor.commit();
                }
            }
            isFirstRun = preferenceStore.checkFirstRun();
        }
        // Written on every launch, so the next launch compares against this version.
        preferenceStore.editor = preferenceStore.prefs.edit();
        preferenceStore.editor.putInt("HASVERSION", versionCode);
        preferenceStore.editor.commit();

        // Either task runs 2000 ms later on the Handler of the thread running onCreate.
        if (isFirstRun) {
            Handler handler = new Handler();
            handler.postDelayed(new SplashToHelpTask(this), 2000);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new SplashToLoginTask(this), 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.app_name));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.app_name));
        MobclickAgent.onResume(this);
        // Every JPush notification is cleared whenever the splash comes to the front.
        JPushInterface.clearAllNotifications(this);
    }

}
