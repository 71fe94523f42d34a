/*
 * Changes the password from the settings screen. submit fills the old, new and repeat fields, taps
 * the title's right button and returns the latest toast. The screen's own checks run before any
 * request, and after them the server compares the old password it holds. The three tests cover the
 * stored result of a change, the screen's checks in their order, and the server refusing when its
 * copy has changed.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings: the screen's checks, then the server's. */
public class PasswordTest extends AccountCase {

    @Test
    public void theNewPasswordIsHashedAsTheLoginHashesIt() throws Exception {
        Activity change = open(settings(), R.id.ll_modify_password);
        EditText fresh = change.findViewById(R.id.new_password);
        fresh.setText("654");
        // The cursor is put after the typed digits so the insert below acts like a paste at the
        // end.
        fresh.setSelection(3);
        fresh.getText().insert(3, "中321"); // pasted: the Chinese character goes, the rest stays
        // The field dropped only the Chinese character and kept the six digits around it.
        assertEquals("654321", fresh.getText().toString());
        assertEquals("修改成功", submit(change, PASSWORD, "654321", "654321"));
        assertTrue(change.isFinishing());
        // the server now holds what a login with the new password sends
        assertEquals(EaseIdUtil.encrypt("654321" + "CLIENT_KEY_PLACEHOLDER"), SchoolServer.store().user(TEACHER).getString("pwd"));
        // The plain new password is saved locally as well.
        assertEquals("654321", prefs().getPassword());
    }

    @Test
    public void theScreenChecksEachFieldInTurn() throws Exception {
        Activity change = open(settings(), R.id.ll_modify_password);
        // Each row fills the fields that earlier rows tested, so it fails on the next rule only.
        // The rules run: empty old, wrong old, empty new, new equal to old, empty repeat, short
        // new, mismatch. The length check is reached only once the repeat is filled.
        assertEquals("当前密码不能为空", submit(change, "", "654321", "654321"));
        // This wrong-old message comes from the screen's own check. Its text differs from the
        // server's refusal in the third test.
        assertEquals("当前密码错误", submit(change, "000000", "654321", "654321"));
        assertEquals("新密码不能为空", submit(change, PASSWORD, "", ""));
        assertEquals("新密码不能与当前密码相同", submit(change, PASSWORD, PASSWORD, PASSWORD));
        assertEquals("确认密码不能为空", submit(change, PASSWORD, "654321", ""));
        assertEquals("新密码不能少于6位", submit(change, PASSWORD, "6543", "6543"));
        assertEquals("两次输入的密码不一致", submit(change, PASSWORD, "654321", "654320"));
        assertFalse(change.isFinishing());
    }

    @Test
    public void anOldPasswordChangedElsewhereIsRefusedByTheServer() throws Exception {
        Activity change = open(settings(), R.id.ll_modify_password);
        JSONObject user = SchoolServer.store().user(TEACHER);
        String elsewhere = EaseIdUtil.encrypt("111111" + "CLIENT_KEY_PLACEHOLDER");
        // Only the server's copy changes. The screen's saved password still equals PASSWORD, so
        // the local checks pass and the request reaches the server.
        user.put("pwd", elsewhere); // changed on another device
        assertEquals("原密码错误", submit(change, PASSWORD, "654321", "654321"));
        // The refused change left the server's value as it was.
        assertEquals(elsewhere, user.getString("pwd"));
        assertFalse(change.isFinishing());
    }

    private static String submit(Activity change, String old, String fresh, String again) {
        ((EditText) change.findViewById(R.id.old_password)).setText(old);
        ((EditText) change.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) change.findViewById(R.id.renew_password)).setText(again);
        change.findViewById(R.id.title_right).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }
}
