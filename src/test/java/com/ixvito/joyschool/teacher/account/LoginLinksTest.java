/*
 * Drives the login form's other entries through the screens: the trial application page, the
 * registration screen started for a result, the hotline dialog, and the agreement with its
 * checkbox. Each test starts from form() and moves between screens with open, next and back. It
 * calls settle before reading a toast or the next screen. The register helper fills both fields,
 * taps the register button and returns the latest toast, so each registration rule is checked in
 * one line.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.ApplyUseActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The login form's other ways: trial application, registration, the hotline and the service agreement. */
public class LoginLinksTest extends AccountCase {

    @Test
    public void applyForATrialOpensTheTrialPage() throws Exception {
        Activity form = form();
        Activity apply = open(form, R.id.t_register);
        assertTrue(apply instanceof ApplyUseActivity);
        withText(apply, "返回").performClick();
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aRegisteredAccountComesBackToTheFormAndLogsIn() throws Exception {
        Activity form = form();
        form.startActivityForResult(new Intent(form, RegisterActivity.class), 12); // as Android would start it
        Activity register = next(form);
        // The four attempts run from a short username to a short password, then an existing phone,
        // then a valid new pair. Each refused attempt leaves the screen open for the next one, and
        // only the last finishes it.
        assertEquals("用户名输入有误,请输入11位有效数字", register(register, "1390000", "abcdef"));
        assertEquals("密码至少6位", register(register, "13900000009", "abc"));
        assertEquals("该手机号已注册", register(register, TEACHER, "abcdef"));
        assertEquals("注册成功", register(register, "13900000009", "abcdef"));
        assertTrue(register.isFinishing());
        assertTrue(SchoolServer.store().user("13900000009") != null);
        // Coming back, the form shows the new phone with the agreement ticked, so a tap on login
        // alone reaches the home screen.
        back(register, form);
        assertEquals("13900000009", ((EditText) form.findViewById(R.id.e_mobile)).getText().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.readProtocol)).isChecked());
        form.findViewById(R.id.b_login).performClick();
        settle();
        assertTrue(next(form) instanceof MainActivity);
    }

    private static String register(Activity screen, String username, String password) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(username);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        withText(screen, "注册").performClick();
        settle();
        // A tap that raises no toast would return the previous attempt's message, so the expected
        // texts in a row must differ from one another.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theHotlineDialogShowsTheNumber() throws Exception {
        Activity form = form();
        form.findViewById(R.id.t_help).performClick();
        // The dialog's texts are its message and its one button, in that order.
        assertEquals("[客服热线:400-000-0000, 确定]", texts(dialog()).toString());
        tapInDialog("确定");
        assertEquals(null, dialog());
    }

    @Test
    public void theAgreementOpensAndItsTickIsRemembered() throws Exception {
        Activity form = form();
        Activity agreement = open(form, R.id.protocol);
        // The first argument prints every text when the check fails. The agreement's title is
        // expected as the second text on its screen.
        assertTrue(texts(agreement).toString(), texts(agreement).get(1).startsWith("教师端服务协议"));
        ((CheckBox) form.findViewById(R.id.readProtocol)).setChecked(false);
        // The form's box state is read back by the form of a new launch, so it is kept beyond the
        // form instance, for both unticked and ticked.
        assertFalse(((CheckBox) next(launch()).findViewById(R.id.readProtocol)).isChecked());
        ((CheckBox) form.findViewById(R.id.readProtocol)).setChecked(true);
        assertTrue(((CheckBox) next(launch()).findViewById(R.id.readProtocol)).isChecked());
    }
}
