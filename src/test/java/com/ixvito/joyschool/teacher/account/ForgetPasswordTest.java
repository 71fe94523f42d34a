/*
 * Walks the forgotten-password flow from the login form: a picture code, then an SMS code page
 * with a countdown and a resend, then a new password. The test ends by logging in with the new
 * password. The codes are read from outside the screens: the picture digits from a private field
 * of the screen, and the SMS code from the server's store. The local next helper returns either
 * the screen a tap opened or, when none opened, the latest toast text.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.AuthCodeActivity;
import com.ixvito.joyschool.teacher.activity.ForgetPasswordActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: picture code, SMS code with countdown and resend, new password, login with it. */
public class ForgetPasswordTest extends AccountCase {

    @Test
    public void aNewPasswordSetThroughTheSmsCodeLogsIn() throws Exception {
        Activity form = form();
        Activity forget = open(form, R.id.t_forget);
        // A wrong picture code opens no screen, so next returns the toast text instead.
        assertEquals("验证码输入错误", next(forget, TEACHER, "0000"));
        Activity code = (Activity) next(forget, TEACHER, pictureCode(forget));
        assertTrue(code instanceof AuthCodeActivity);
        assertEquals(TEACHER, ((TextView) code.findViewById(R.id.t_mobile)).getText().toString());

        // The countdown runs on real time, so the test sleeps for it. The pattern accepts 50 to 60
        // seconds left.
        Thread.sleep(2100);
        settle();
        String left = ((TextView) code.findViewById(R.id.t_time)).getText().toString();
        assertTrue(left, left.matches("(5\\d|60)秒"));

        String first = smsCode();
        code.findViewById(R.id.send_again).performClick();
        assertEquals("[确定重新获取验证码吗？, 取消, 确定]", texts(dialog()).toString());
        tapInDialog("确定");
        // A resend stores a fresh code, so the old one must fail. If the new code happens to equal
        // the old, "1" is sent instead to keep the attempt wrong.
        assertEquals("验证码错误", submit(code, first.equals(smsCode()) ? "1" : first));

        submit(code, smsCode());
        Activity reset = next(code);
        assertTrue(reset instanceof ResetPasswordActivity);
        EditText password = reset.findViewById(R.id.e_password);
        password.setText("654");
        password.setSelection(3);
        password.getText().insert(3, "中321"); // pasted: the Chinese character goes, the rest stays
        assertEquals("654321", password.getText().toString());
        assertEquals("两次输入的密码不一致", reset(reset, "654321", "654320"));
        assertEquals("密码重置成功，请重新登录", reset(reset, "654321", "654321"));
        // Unwinds reset, then code, back to the forget screen. That screen is then finishing, so
        // the flow does not return to it.
        back(back(reset, code), forget);
        assertTrue(forget.isFinishing());

        assertTrue(login(TEACHER, "654321") instanceof MainActivity);
    }

    @Test
    public void anUnknownNumberGetsNoCode() throws Exception {
        Activity forget = open(form(), R.id.t_forget);
        assertEquals("该手机号未注册", next(forget, "13911112222", pictureCode(forget)));
        // The refused number started no screen, so nothing is left to show.
        assertEquals(null, next(forget));
    }

    /** The digits the picture shows (read from the screen's own copy of them). */
    private static String pictureCode(Activity forget) throws Exception {
        // The digits are kept in a private String array, one digit per element, and are joined
        // into the code a person would type.
        java.lang.reflect.Field digits = ForgetPasswordActivity.class.getDeclaredField("captchaDigits");
        digits.setAccessible(true);
        return String.join("", (String[]) digits.get(forget));
    }

    /** The code the server "sent by SMS". */
    private static String smsCode() {
        // optString yields an empty string when the row has no captcha.
        return SchoolServer.store().find("captchas", "phone_num", TEACHER).optString("captcha");
    }

    private static Object next(Activity forget, String mobile, String picture) throws Exception {
        ((EditText) forget.findViewById(R.id.e_mobile)).setText(mobile);
        ((EditText) forget.findViewById(R.id.e_auth_code)).setText(picture);
        forget.findViewById(R.id.btn_next).performClick();
        settle();
        // This consumes the started intent, so the later call to next(forget) sees only what
        // started afterwards.
        Activity code = next(forget);
        return code != null ? code : ShadowToast.getTextOfLatestToast();
    }

    private static String submit(Activity code, String sms) {
        ((EditText) code.findViewById(R.id.e_auth_code)).setText(sms);
        code.findViewById(R.id.btn_submit).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String reset(Activity reset, String password, String confirm) {
        ((EditText) reset.findViewById(R.id.e_password)).setText(password);
        ((EditText) reset.findViewById(R.id.e_confirm_password)).setText(confirm);
        reset.findViewById(R.id.title_right).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }
}
