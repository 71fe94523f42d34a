package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.app.HmApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, through the login form and the app's own LoginTask and UserApi. */
public class LoginTest extends AppCase {

    @Test
    public void rightPasswordReachesTheHomeScreenWithTheServersToken() throws Exception {
        Activity home = loginAsTeacher();
        assertTrue(texts(home).toString(), home instanceof MainActivity);
        String stored = SchoolServer.store().find("tokens", "uid", TEACHER).getString("access_token");
        assertEquals(stored, HmApplication.getInstance().getPreferenceStore().getAccessToken());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity screen = login(TEACHER, "654321");
        assertTrue(screen instanceof LoginActivity);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
