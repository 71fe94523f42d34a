/*
 * Covers three outcomes of the WeChat button on the login form: no code answered, a code bound to
 * a teacher account, and an unbound code that must first bind a phone number. loginWeixin sets the
 * code the tap will receive, taps the button, and comes back from the entry activity to the form.
 * After that, next(form) shows which screen the app went to. The after hook resets the code
 * between tests.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import backend.SchoolServer;

import com.c.a.b.b.n;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginBindWeixinActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with WeChat: the sign-in stand-in answers with a code, which the app's entry activity hands to the login screen. */
public class WeixinLoginTest extends AccountCase {

    /**
     * Runs after each test and sets the code to null again, so a test such as the not-installed
     * one starts without the code an earlier test gave.
     */
    @After
    public void uninstallWeixin() {
        n.answerLoginWith(null);
    }

    /** Taps the WeChat button; WeChat answers through the app's entry activity and the form resumes. */
    private static void loginWeixin(Activity form, String code) throws Exception {
        n.answerLoginWith(code);
        withText(form, "微信登录").performClick();
        // The tap starts the app's entry activity; back returns from it to the form so the form
        // can go on with the code.
        back(next(form), form);
    }

    @Test
    public void withoutWeixinTheAppSaysItIsNotInstalled() throws Exception {
        Activity form = form();
        withText(form, "微信登录").performClick();
        assertEquals("你没有安装微信", ShadowToast.getTextOfLatestToast());
        // With no code answered, no further screen starts, so next(form) is null.
        assertEquals(null, next(form));
    }

    @Test
    public void aBoundWeixinUserLogsInToTheHomeScreen() throws Exception {
        Activity form = form();
        loginWeixin(form, "wx-zhangwei");
        assertTrue(next(form) instanceof MainActivity);
        String token = prefs().getAccessToken();
        // The access token kept in prefs must map to the teacher's uid in the server's tokens
        // table, which proves the login went through the server.
        assertEquals(TEACHER, SchoolServer.store().find("tokens", "access_token", token).getString("uid"));
    }

    @Test
    public void anUnboundWeixinUserBindsAPhoneNumberThenLogsIn() throws Exception {
        Activity form = form();
        loginWeixin(form, "wx-somebody");
        Activity bind = next(form);
        assertTrue(bind instanceof LoginBindWeixinActivity);
        ((EditText) bind.findViewById(R.id.e_mobile)).setText("13899999999");
        withText(bind, "绑定").performClick();
        settle();
        // A number with no account is refused with a toast and the bind screen stays open. The
        // second try uses TEACHER, which serves here both as the phone number typed and as the
        // uid.
        assertEquals("您绑定的账号不存在，请您先申请试用注册账号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.e_mobile)).setText(TEACHER);
        withText(bind, "绑定").performClick();
        settle();
        assertTrue(bind.isFinishing());
        // Binding stores a wx_users row that links openid wx-somebody to the teacher's uid.
        assertEquals(TEACHER, SchoolServer.store().find("wx_users", "openid", "wx-somebody").getString("uid"));
        // Once the bind screen has finished, returning to the form lets it continue to the home
        // screen.
        leave(bind, form);
        assertTrue(next(form) instanceof MainActivity);
    }
}
