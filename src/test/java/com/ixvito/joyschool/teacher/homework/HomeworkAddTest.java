/*
 * Runs homework setting from the homework list on the home screen of class 101: choosing a subject
 * and classes, attaching a file through the system chooser, sending, and deleting by long press. A
 * send is checked in the store's homeworks rows and in the uploaded files the test server keeps in
 * st.files. Row 0 of the list opens the add screen, and it finishes only after a send goes
 * through.
 */
package com.ixvito.joyschool.teacher.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting homework (subject, classes, text, a file) and taking it back. */
public class HomeworkAddTest extends AreaCase {

    @Test
    public void newHomeworkWithSubjectClassesAndAttachmentIsSentAndListed() throws Exception {
        Activity list = open(4);
        Activity add = tapRow(list, 0);
        // The subject starts at 语文 and is changed to 数学, which is stored as subject_id 602.
        assertEquals("语文", ((TextView) add.findViewById(R.id.tv_subject)).getText().toString());
        add.findViewById(R.id.rl_subject).performClick();
        Activity subjects = next(add);
        ListView subjectList = (ListView) subjects.findViewById(R.id.list);
        subjectList.performItemClick(withText(subjects, "数学"), 1, 1);
        back(subjects, add);
        add.findViewById(R.id.rl_class).performClick();
        Activity classes = next(add);
        GridView grid = (GridView) classes.findViewById(R.id.select_class);
        // Ticking the first two grid cells sends the homework to classes 101 and 102; title_right
        // confirms the choice.
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        classes.findViewById(R.id.title_right).performClick();
        back(classes, add);

        File file = new File(Environment.getExternalStorageDirectory(), "练习.txt");
        Files.write(file.toPath(), "第三课生字".getBytes("UTF-8"));
        add.findViewById(R.id.tv_attach).performClick();
        // The third popup button asks for a file chooser for result, and the file's Uri is handed
        // back as its result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_three).performClick();
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((CheckBox) add.findViewById(R.id.ck_homework_type)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_content)).setText("预习第三课");
        add.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(add.isFinishing());

        Store st = SchoolServer.store();
        // Each class gets its own homework row, and the loop keeps the last row holding the new
        // text.
        for (int classId : new int[] {101, 102}) {
            JSONObject h = null;
            for (JSONObject row : st.where("homeworks", "class_id", classId, "subject_id", "602", "notice_type", "506")) {
                h = row.getJSONArray("body").toString().contains("预习第三课") ? row : h;
            }
            assertNotNull("homework for class " + classId, h);
            JSONObject body = h.getJSONArray("body").getJSONObject(0);
            assertEquals("预习第三课", body.getString("content"));
            // The stored title matches the title shown on the add screen.
            assertEquals(((TextView) add.findViewById(R.id.tv_title)).getText().toString(), body.getString("title"));
            String path = h.getJSONArray("attach").getJSONObject(0).getString("path");
            assertEquals("练习.txt", h.getJSONArray("attach").getJSONObject(0).getString("name"));
            // The attachment path is a full URL, and removing the server's base prefix gives the
            // key of the uploaded bytes in st.files.
            assertArrayEquals("第三课生字".getBytes("UTF-8"), st.files.get(path.replace("http://203.0.113.10:81", "")));
        }
        back(add, list);
        assertTrue(texts(list).toString(), texts(list).contains("预习第三课"));
        // The new homework counts 0 of the class's 3 students as having handed it in.
        assertTrue(texts(list).toString(), texts(list).contains("交作业人数 0/3"));
        // The newest homework is row 1, below the add row, and its detail lists the attachment.
        assertTrue(texts(tapRow(list, 1)).contains("练习.txt"));
    }

    @Test
    public void sendingNeedsTextOrAnAttachment() throws Exception {
        Activity list = open(4);
        Activity add = tapRow(list, 0);
        // Sending with neither text nor a file shows a prompt and keeps the screen open.
        add.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("请输入作业内容或添加一个附件", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void aFileOfAnOtherTypeIsRefusedAndNotSent() throws Exception {
        Activity list = open(4);
        Activity add = tapRow(list, 0);
        File file = new File(Environment.getExternalStorageDirectory(), "练习.exe");
        Files.write(file.toPath(), "第四课".getBytes("UTF-8"));
        add.findViewById(R.id.tv_attach).performClick();
        popup(R.id.btn_three);
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The file is refused with a dialog, and the homework is still sent, with an empty
        // attachment list.
        assertTrue(texts(dialog()).contains("不支持该附件格式"));
        ((EditText) add.findViewById(R.id.et_content)).setText("预习第四课");
        add.findViewById(R.id.btn_send).performClick();
        settle();
        assertTrue(add.isFinishing());
        // The first row with the text must have no attachment; if none exists the test fails.
        for (JSONObject row : SchoolServer.store().where("homeworks", "class_id", 101)) {
            if (row.getJSONArray("body").toString().contains("预习第四课")) {
                assertEquals(0, row.getJSONArray("attach").length());
                return;
            }
        }
        throw new AssertionError("no homework sent");
    }

    @Test
    public void longPressAndConfirmDeletesTheHomework() throws Exception {
        Activity list = open(4);
        ListView l = listOf(list);
        // The long-click listener is called directly on row 1, the first homework.
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(1), 1, l.getItemIdAtPosition(1));
        tapInDialog("确定");
        assertNull(SchoolServer.store().find("homeworks", "notice_id", 852));
        assertFalse(texts(list).toString(), texts(list).contains("背诵课文《春晓》。"));
        // Two rows remain: the add row and one homework.
        assertEquals(1 + 1, l.getCount());
    }
}
