/*
 * Checks both ways a session ends: the exit button in settings, and the server refusing the token
 * on a later request. Each path must land on the login form in the state assertLoggedOut
 * describes. A fresh launch afterwards must also stop at the form, so the logged-out state
 * outlives the activities involved.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.SchoolServer;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMMessage;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Logging out from the settings, and the forced logout when the server no longer takes the token. */
public class LogoutTest extends AccountCase {

    @Test
    public void loggingOutEndsTheSessionAndTheNextStartStaysOnTheForm() throws Exception {
        Activity settings = settings();
        settings.findViewById(R.id.btn_exit).performClick();
        Intent toForm = shadowOf(settings).peekNextStartedActivity();
        // CLEAR_TASK drops the settings and home screens behind the form, so back cannot return to
        // them.
        assertTrue((toForm.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertLoggedOut(next(settings));
        // A new launch must also stay on the form, so the stored token is gone too.
        assertLoggedOut(next(launch()));
    }

    @Test
    public void anExpiredOrUnknownTokenLogsOutWithAMessage() throws Exception {
        Activity settings = settings();
        SchoolServer.store().table("tokens").get(0).put("create_time", "2020-01-01 08:00:00"); // issued long ago: 121
        Activity about = open(settings, R.id.ll_check_version);
        // Any request after the token row has aged is refused; the version check is the request
        // used here.
        withText(about, "检查新版本").performClick();
        settle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertLoggedOut(next(about));

        // A second session is opened. This time its token row is deleted altogether, and opening
        // the personal screen alone makes a request that is refused.
        settings = settings();
        SchoolServer.store().table("tokens").clear(); // the server no longer knows the session: 125
        Activity personal = open(settings, R.id.name);
        assertLoggedOut(next(personal));
    }

    /** The login form is shown and stays, with the phone kept and no password, chat and push ended. */
    private static void assertLoggedOut(Activity form) throws Exception {
        assertTrue(String.valueOf(form), form instanceof LoginActivity);
        // No further screen was started from the form, so it stays.
        assertEquals(null, next(form));
        assertEquals(TEACHER, ((EditText) form.findViewById(R.id.e_mobile)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.e_password)).getText().toString());
        // A null sender means no chat user is signed in any more.
        assertEquals(null, EMMessage.createSendMessage(EMMessage.Type.TXT).getFrom());
        assertTrue(JPushInterface.isPushStopped(form));
    }
}
