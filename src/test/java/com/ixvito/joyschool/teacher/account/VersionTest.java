/*
 * Exercises the update check two ways: from the about screen on demand, and from the app's service
 * at start when a forced version is published. publish stores an APK file and a version row with
 * internal version 2 on the test server. Tapping the dialog's update button leads to a download
 * thread. installed polls for the installer intent and reads its content URI back to compare the
 * bytes with APK. Without publish, the installed 1.0 is reported as the newest.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;

import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** About / check for update, and the forced-update check of the app's service at start. */
public class VersionTest extends AccountCase {

    private static final byte[] APK = "PK apk of version 2".getBytes();

    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The school publishes version 2.0 (internal 2) of the app. */
    private static void publish(String forced) throws Exception {
        Store st = SchoolServer.store();
        st.putFile("/download/teacher-2.apk", APK, "application/vnd.android.package-archive");
        // The forced flag is the only field the tests vary: "0" on the about screen, "1" at start.
        st.add("versions", Store.obj("app_id", 1700, "external_ver", "2.0", "internal_ver", 2, "forced", forced,
                "desc", "新增班级相册", "url", "http://203.0.113.10:81/download/teacher-2.apk"));
    }

    @Test
    public void theInstalledVersionIsTheNewest() throws Exception {
        Activity about = open(settings(), R.id.ll_check_version);
        assertEquals("当前版本：1.0", ((android.widget.TextView) about.findViewById(R.id.version)).getText().toString());
        withText(about, "检查新版本").performClick();
        settle();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Activity about = open(settings(), R.id.ll_check_version);
        // Publishing after the about screen is open shows that each tap asks the server again.
        publish("0");
        withText(about, "检查新版本").performClick();
        settle();
        // Non-breaking spaces in the description's indent become plain spaces before the
        // comparison.
        assertEquals("[版本更新, 发现新版本：2.0\n更新内容：\n    新增班级相册, 以后再说, 立即更新]", texts(dialog()).toString().replace('\u00a0', ' '));
        tapInDialog("以后再说");
        // Declining closes the dialog without downloading, so the second check offers the update
        // again.
        assertEquals(null, dialog());

        withText(about, "检查新版本").performClick();
        settle();
        tapInDialog("立即更新");
        installed(about);
    }

    @Test
    public void aForcedUpdateIsOfferedWhenTheAppStarts() throws Exception {
        publish("1");
        Activity form = next(launch());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(form, LoginActivity.class); // the app is in the foreground
        // The fake task list must be set before runStartedService, whose check reads it.
        shadowOf((ActivityManager) form.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        runStartedService();
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("立即更新"));
        tapInDialog("立即更新");
        installed(form);
    }

    /** The download thread has fetched the APK and opened the installer on it. */
    private static void installed(Activity from) throws Exception {
        Intent installer = null;
        // The loop polls up to 50 settle rounds for the installer that the download thread starts.
        // If none comes, installer stays null and the checks below fail.
        for (int i = 0; i < 50 && installer == null; i++) {
            settle();
            installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // A content URI with read permission granted lets the installer read the downloaded file.
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = from.getContentResolver().openInputStream(installer.getData())) {
            // Reading through the content resolver shows the downloaded file holds exactly APK's
            // bytes.
            assertArrayEquals(APK, in.readAllBytes());
        }
    }
}
