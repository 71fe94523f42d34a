/*
 * Drives the feedback screen, which is opened from the settings screen, through its checks and
 * then a successful send. Each check is triggered by filling the three fields and tapping the
 * title's right view. The test reads the toast that each send leaves. After the successful send,
 * it looks up the row the server stored. Type choices go through a popup of checkboxes that has to
 * be confirmed before they count.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;

import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback with its reason types, sent from the settings. */
public class FeedbackTest extends AccountCase {

    @Test
    public void feedbackWithItsTypesReachesTheServer() throws Exception {
        Activity feedback = open(settings(), R.id.ll_feedback);
        TextView back = feedback.findViewById(R.id.title_left); // the screen empties its text, the hint shows
        assertEquals("", back.getText().toString());
        assertEquals("返回", back.getHint().toString());
        // With nothing filled, the type prompt comes first, so the type check runs before the
        // title check.
        assertEquals("请选择反馈类型", send(feedback, "", "", ""));
        // An empty pattern matches no non-empty checkbox text, so confirming ticks nothing and the
        // type check still refuses.
        pick(feedback, "");
        assertEquals("请选择反馈类型", send(feedback, "相册上传慢", "", ""));
        // Once a type is ticked, a title of one space is refused as empty, so the title is trimmed
        // before it is checked.
        pick(feedback, "其他");
        assertEquals("反馈标题不能为空", send(feedback, " ", "", ""));

        pick(feedback, "使用问题|程序出错");
        // Only the two newly matched names show, joined by a comma, so each confirm replaces the
        // earlier choice rather than adding to it.
        assertEquals("使用问题,程序出错", ((TextView) feedback.findViewById(R.id.feedback_type)).getText().toString());

        assertEquals("反馈标题不能为空", send(feedback, " ", "", ""));
        assertEquals("反馈内容不能为空", send(feedback, "相册上传慢", "", "")); // refused by the server
        assertEquals("发送成功", send(feedback, "相册上传慢", "上传20张照片要一分钟", "zhang@school.example"));
        assertTrue(feedback.isFinishing());
        JSONObject row = SchoolServer.store().find("feedbacks", "uid", TEACHER, "title", "相册上传慢");
        assertEquals("上传20张照片要一分钟", row.getString("content"));
        // The server appends a suffix after a hyphen to the contact, so only the prefix is
        // checked.
        assertTrue(row.getString("contact"), row.getString("contact").startsWith("zhang@school.example-"));
        // The reason ids are sorted through a TreeSet, so the order the server stores them in does
        // not matter.
        assertEquals("[1702, 1703]", new TreeSet<>(Store.texts(row.getJSONArray("reason_array"))).toString());
    }

    /** Ticks the types whose names match {@code names} in a fresh type popup and confirms it. */
    private static void pick(Activity feedback, String names) {
        feedback.findViewById(R.id.feedback_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup sheet = (ViewGroup) types.getContentView();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View row = sheet.getChildAt(i);
            // The whole checkbox text must match the regular expression, so "a|b" ticks both rows.
            // Rows that are not checkboxes are skipped.
            if (row instanceof CheckBox && ((CheckBox) row).getText().toString().matches(names)) {
                row.performClick();
            }
        }
        types.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    private static String send(Activity feedback, String title, String content, String contact) {
        ((EditText) feedback.findViewById(R.id.feedback_title)).setText(title);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText(contact);
        feedback.findViewById(R.id.title_right).performClick();
        settle();
        // If a send shows no new toast, this returns the previous one, so each step relies on the
        // app always toasting.
        return ShadowToast.getTextOfLatestToast();
    }
}
