/*
 * Drives the notice detail screen through the app and checks both the screen and the rows the fake
 * server keeps in its store. Each test opens the notice list and picks a row by its 1-based
 * position: row 1 is 参观科技馆授权 (notice 804), row 2 运动会报名 (803), row 3 家长会时间调查 (802) and row 4 春游通知.
 * After acting on the detail screen, it reads the store to see what the app actually sent.
 */
package com.ixvito.joyschool.teacher.notices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ixvito.joyschool.teacher.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

/** One notice: reading it and its attachment, replying, forwarding, sending again. */
public class NoticeDetailTest extends NoticeCase {

    /**
     * The teacher's own reply row for a notice in the store. The tests use it to check the data
     * the app sent rather than what it displays.
     */
    static JSONObject reply(int noticeId) {
        return store().find("notice_replies", "notice_id", noticeId, "uid", TEACHER);
    }

    @Test
    public void noticeIsReadAndItsAttachmentDownloadedAndOpened() throws Exception {
        Activity detail = tapRow(openList(), 4);
        assertTrue(texts(detail).containsAll(Arrays.asList("春游通知", "本周五组织春游，请家长为孩子准备午餐和饮用水。",
                "有效期:2030-06-30", "春游路线.jpg")));
        detail.findViewById(R.id.file_control).performClick();
        settle();
        // The attachment control must download the file and then hand it to a viewer with
        // ACTION_VIEW. The last assert reads the local file the intent points at and compares its
        // bytes with the upload in the store, so an intent carrying only the server path would
        // fail.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/jpeg", open.getType());
        assertArrayEquals(store().files.get("/upload/attach/route.jpg"), Files.readAllBytes(new File(open.getData().getPath()).toPath()));
    }

    @Test
    public void replyWithAChoiceAndAText() throws Exception {
        Activity list = openList();
        Activity detail = tapRow(list, 2);
        assertTrue(texts(detail).containsAll(Arrays.asList("运动会报名", "孩子有什么特长？", "跑步", "跳远")));
        detail.findViewById(R.id.b_reply).performClick();
        // Tapping reply before picking a choice or typing text must give the reply_is_null toast.
        assertEquals(detail.getString(R.string.reply_is_null), toast());

        // Only 跳远 is tapped, and text is typed into e_content inside i_text. The reply then has to
        // be confirmed in a dialog.
        withText(detail, "跳远").performClick();
        ((EditText) detail.findViewById(R.id.i_text).findViewById(R.id.e_content)).setText("擅长画画");
        detail.findViewById(R.id.b_reply).performClick();
        tapInDialog("确定");
        // Only the tapped choice is sent: item_array holds 844 alone, so 跑步 stays unchosen. The
        // typed text arrives as freetext_content.
        JSONObject r = reply(803);
        assertEquals("[844]", r.getJSONArray("item_array").toString());
        assertEquals("擅长画画", r.getString("freetext_content"));
        // After a reply the answer field keeps the sent text but is disabled, so the reply cannot
        // be changed on this screen.
        EditText answer = (EditText) detail.findViewById(R.id.i_text).findViewById(R.id.e_content);
        assertEquals("擅长画画", answer.getText().toString());
        assertFalse(answer.isEnabled());
    }

    @Test
    public void authorizationIsAgreedAtOnce() throws Exception {
        // There is no confirm dialog here. The 同意 tap alone must store auth 1 and relabel the
        // control as 已同意.
        Activity detail = tapRow(openList(), 1);
        withText(detail, "同意").performClick();
        settle();
        assertEquals(1, reply(804).getInt("auth"));
        assertTrue(texts(detail).contains("已同意"));
    }

    @Test
    public void ownNoticeIsForwardedToAnotherClass() throws Exception {
        Activity list = openList();
        Activity detail = tapRow(list, 3);
        // The class picker offers exactly one class. After it is picked and sent, classid_array
        // holds both 101 and 102.
        Activity classes = open(detail, R.id.b_transpond);
        GridView grid = (GridView) classes.findViewById(R.id.select_class);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image).performClick();
        classes.findViewById(R.id.b_send).performClick();
        settle();
        // Sending returns to the detail screen, and that screen returns to the list. The detail
        // screen must also finish itself.
        back(back(classes, detail), list);
        assertTrue(detail.isFinishing());
        assertEquals("[101,102]", notice(802).getJSONArray("classid_array").toString());
    }

    @Test
    public void ownNoticeIsSentAgain() throws Exception {
        Activity list = openList();
        Activity detail = tapRow(list, 3);
        detail.findViewById(R.id.b_send_again).performClick();
        settle();
        assertTrue(detail.isFinishing());
        // Sending again is recorded as one reminder row for notice 802 flagged resend 1, and the
        // detail screen closes afterwards.
        assertEquals(1, store().where("notice_reminds", "notice_id", 802, "resend", 1).size());
    }

    @Test
    public void noReplyToAnExpiredOrAlreadyAnsweredNotice() throws Exception {
        // Both notices get the same past expiry. Replying to 803 and forwarding 802 must each end
        // in a toast.
        notice(803).put("expire_date", "2025-03-10");
        notice(802).put("expire_date", "2025-03-10");
        Activity list = openList();
        Activity detail = tapRow(list, 2);
        withText(detail, "跑步").performClick();
        detail.findViewById(R.id.b_reply).performClick();
        assertEquals("通知已过期，不能回复", toast());
        detail = tapRow(list, 3);
        detail.findViewById(R.id.b_transpond).performClick();
        assertEquals("通知已过期，不能转发", toast());

        // A future expiry is restored and a reply of the teacher's own is seeded, so the only
        // reason left to refuse is the existing reply. The row count of 1 shows the second reply
        // added nothing.
        notice(803).put("expire_date", "2030-06-30");
        store().add("notice_replies", new JSONObject().put("notice_id", 803).put("uid", TEACHER).put("item_array", "[843]"));
        list = openList();
        detail = tapRow(list, 2);
        detail.findViewById(R.id.b_reply).performClick();
        assertEquals("回复失败，您已经回复过该通知", toast());
        assertEquals(1, store().where("notice_replies", "notice_id", 803, "uid", TEACHER).size());
    }
}
