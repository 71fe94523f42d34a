/*
 * Composes notices through the form and preview against the store: one with a single-choice and a
 * free-text question, a camera photo attachment, a draft, the form's checks, refused attachments
 * and a refused send. Sending tests back out to the list and read newest(), the store's last
 * notice, so each test sends once before reading it. Dialogs, toasts and popups are read through
 * Robolectric's shadows right after the action that shows them.
 */
package com.ixvito.joyschool.teacher.notices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Writing a notice: the form and its checks, an attachment, the preview and sending; drafts. */
public class NoticeComposeTest extends NoticeCase {

    @Test
    public void noticeWithAChoiceAndAFreeTextQuestionIsSentToTheClass() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "期中考试安排", "下周一开始期中考试。");
        add.findViewById(R.id.ll_validity).performClick();
        // The validity row opens a date picker. Months count from 0, so 2031, 0, 5 is 5 January
        // 2031.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(add, R.id.c_select_single);
        type(add, R.id.single_describe, "能否陪考");
        type(add, R.id.single_question_one, "能");
        type(add, R.id.single_question_two, "不能");
        click(add, R.id.c_freedom_reply);
        type(add, R.id.free_describe, "有什么想说的？");
        Activity preview = open(add, R.id.b_next);
        // The preview shows the date unpadded as 2031-1-5, while the store keeps 2031-01-05.
        assertTrue(texts(preview).containsAll(Arrays.asList("期中考试安排", "2031-1-5", "有什么想说的？", "1.能否陪考(单选)", "能")));

        preview.findViewById(R.id.b_send).performClick();
        settle();
        back(back(preview, add), list);
        assertEquals("期中考试安排", titles(list).get(0));
        JSONObject n = newest();
        assertEquals("2031-01-05", n.getString("expire_date"));
        assertEquals("[101]", n.getJSONArray("classid_array").toString());
        assertEquals("能否陪考", n.getJSONArray("opt").getJSONObject(0).getString("name"));
        // Both choices of the single-choice question are stored as items.
        assertEquals(2, n.getJSONArray("opt").getJSONObject(0).getJSONArray("item").length());
        assertEquals("有什么想说的？", n.getJSONArray("freetext").getJSONObject(0).getString("title"));
    }

    @Test
    public void photoFromTheCameraIsUploadedWithTheNotice() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "班级合影", "请查看附件。");
        click(add, R.id.c_verify);
        add.findViewById(R.id.t_attach).performClick();
        // btn_one in the attachment popup starts the camera.
        shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_one).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera would write to the EXTRA_OUTPUT file. The test writes 2048 bytes there
        // itself, then reports RESULT_OK.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] bytes = new byte[2048];
        Files.write(photo.toPath(), bytes);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // 2048 bytes show as 2.00KB: 2048 / 1024 = 2, with two decimals.
        assertTrue(texts(add).containsAll(Arrays.asList(photo.getName(), "2.00KB")));

        Activity preview = open(add, R.id.b_next);
        preview.findViewById(R.id.b_send).performClick();
        settle();
        back(back(preview, add), list);
        JSONObject attach = newest().getJSONArray("attach").getJSONObject(0);
        assertEquals(photo.getName(), attach.getString("filename"));
        // The uploaded bytes are stored under the path recorded in the attachment.
        assertArrayEquals(bytes, store().files.get(attach.getString("filepath")));
        // Row 1, just under the new-notice header, opens the notice just sent.
        assertTrue(texts(tapRow(list, 1)).containsAll(Arrays.asList("班级合影", photo.getName())));
    }

    @Test
    public void draftIsSavedReopenedAndDiscarded() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "草稿通知", "还没写完。");
        click(add, R.id.c_freedom_reply);
        type(add, R.id.free_describe, "意见？");
        // Saves the form as a draft without sending.
        add.findViewById(R.id.title_right).performClick();
        settle();
        add.finish();
        back(add, list);
        // The draft is listed first, with the [草稿] prefix.
        assertEquals("[草稿]草稿通知", titles(list).get(0));

        // Reopening the draft refills the title and the free-text question.
        Activity again = tapRow(list, 1);
        assertEquals("草稿通知", ((EditText) again.findViewById(R.id.e_title)).getText().toString());
        assertEquals("意见？", ((EditText) again.findViewById(R.id.free_describe)).getText().toString());
        again.finish();
        back(again, list);

        longPressRow(list, 1);
        tapInDialog("确定");
        // Long-pressing the draft and confirming deletes it, leaving the four seeded titles in
        // this order.
        assertEquals(Arrays.asList("参观科技馆授权", "运动会报名", "家长会时间调查", "春游通知"), titles(list));
    }

    @Test
    public void formChecksBeforeThePreview() throws Exception {
        Activity list = openList();
        Activity add = compose(list, "", "内容");
        add.findViewById(R.id.b_next).performClick();
        // Checks run in order (title, then notice type, then options), and each failure shows a
        // toast and stops.
        assertEquals("标题不能为空", toast());
        type(add, R.id.e_title, "标题");
        add.findViewById(R.id.b_next).performClick();
        assertEquals("请选择通知类型", toast());
        click(add, R.id.c_select_multiterm);
        type(add, R.id.multi_describe, "问题");
        type(add, R.id.multi_question_one, "甲");
        add.findViewById(R.id.b_next).performClick();
        // A multiple-choice question with one option is refused.
        assertEquals(add.getString(R.string.at_least_two_opt), toast());
        settle();
        // None of the three attempts started the preview.
        assertEquals(null, next(add));
    }

    @Test
    public void attachmentOfAnOtherTypeOrOverFiveMegabytesIsRefused() throws Exception {
        Activity add = compose(openList(), "附件", "内容");
        File dir = add.getCacheDir();
        File tool = new File(dir, "tool.exe");
        Files.write(tool.toPath(), new byte[10]);
        File big = new File(dir, "big.pdf");
        // 6 MiB, over the 5 MB limit. tool.exe is only 10 bytes, but its type is refused.
        Files.write(big.toPath(), new byte[6 * 1024 * 1024]);
        for (File f : new File[] {tool, big}) {
            add.findViewById(R.id.t_attach).performClick();
            // btn_three in the popup starts the file chooser.
            shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_three).performClick();
            Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
            // Hands the file back as the chooser's result.
            shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            settle();
        }
        assertTrue(dialogShows("不支持该附件格式"));
        assertTrue(dialogShows("附件大小不能超过5M"));
        // The attach label keeps its default text, so neither file was accepted.
        assertEquals(add.getString(R.string.attach), ((TextView) add.findViewById(R.id.t_attach)).getText().toString());
        click(add, R.id.c_verify);
        open(add, R.id.b_next).findViewById(R.id.b_send).performClick();
        settle();
        assertEquals("附件", newest().getJSONArray("body").getJSONObject(0).getString("title"));
        // The send still works, with no attachment stored.
        assertEquals(0, newest().getJSONArray("attach").length());
    }

    @Test
    public void refusedSendingShowsTheServersMessageAndKeepsThePreview() throws Exception {
        Activity add = compose(openList(), "通知", "内容");
        click(add, R.id.c_verify);
        Activity preview = open(add, R.id.b_next);
        // Removing class 101 after the preview opens makes the send fail with the server's
        // message. The preview stays open, and the store keeps its four notices.
        store().remove("classes", "class_id", 101);
        preview.findViewById(R.id.b_send).performClick();
        settle();
        assertEquals("班级不存在或您已不在该班级", toast());
        assertFalse(preview.isFinishing());
        assertEquals(4, store().table("notices").size());
    }

    static boolean dialogShows(String text) {
        // Searches every dialog shown so far, since each refused file showed its own.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (withTextIn(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }
}
