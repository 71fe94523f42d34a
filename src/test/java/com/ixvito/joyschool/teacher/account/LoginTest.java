/*
 * Logs in through the login form with the teacher's phone and password. It then checks the
 * server's token row, the chat client's user, what each input check reports, and that a stored
 * token skips the form on the next launch. The attempt helper fills phone, password and the
 * agreement box, taps login and returns the latest toast. Checks run in a row on one form must
 * therefore produce messages that differ from the one before.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.SchoolServer;

import com.easemob.chat.EMMessage;
import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging in with phone and password, through the login form and the app's own LoginTask and UserApi. */
public class LoginTest extends AppCase {

    @Test
    public void rightPasswordReachesTheHomeScreenWithTheServersToken() throws Exception {
        Activity home = loginAsTeacher();
        assertTrue(texts(home).toString(), home instanceof MainActivity);
        String token = prefs().getAccessToken();
        // The token saved in preferences must name a row in the server's tokens table whose uid is
        // the teacher's phone.
        assertEquals(TEACHER, SchoolServer.store().find("tokens", "access_token", token).getString("uid"));
        String chatUser = SchoolServer.store().user(TEACHER).getString("emc_user");
        // The sender of a new message shows which chat user is signed in. It must be the emc_user
        // the server keeps for this teacher.
        assertEquals(chatUser, EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom());
    }

    @Test
    public void inputChecksStopTheLoginWithTheirMessages() throws Exception {
        // Only the first check goes through login; the rest reuse the form it left on screen.
        Activity form = login("", PASSWORD);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("请输入11位手机号码", attempt(form, "1380000000", PASSWORD, true));
        // A single space is reported as an empty password, not as a short one.
        assertEquals("密码不能为空", attempt(form, TEACHER, " ", true));
        assertEquals("请先阅读并同意服务协议", attempt(form, TEACHER, PASSWORD, false));
        // None of the refused attempts started another screen or saved a token.
        assertEquals(null, next(form));
        assertEquals(null, prefs().getAccessToken());
    }

    @Test
    public void aStoredTokenGoesStraightOnToTheHomeScreen() throws Exception {
        loginAsTeacher();
        // A fresh launch still shows the login form first, and with the stored token it moves on
        // to the home screen by itself.
        Activity form = next(launch());
        assertTrue(form instanceof LoginActivity);
        assertTrue(next(form) instanceof MainActivity);
    }

    private static String attempt(Activity form, String mobile, String password, boolean agreed) {
        ((EditText) form.findViewById(R.id.e_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.e_password)).setText(password);
        ((CheckBox) form.findViewById(R.id.readProtocol)).setChecked(agreed);
        form.findViewById(R.id.b_login).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The password differs from PASSWORD, so the server refuses it and the form stays on
        // screen.
        Activity screen = login(TEACHER, "654321");
        assertTrue(screen instanceof LoginActivity);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
