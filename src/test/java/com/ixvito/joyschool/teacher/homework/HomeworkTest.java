/*
 * Drives the teacher's homework screens against the SchoolServer store: each test seeds or edits
 * store rows, opens the list, acts on its views, then checks the texts shown, the intent started
 * or what the store holds. Rows changed before the list opens appear in its first load. Rows
 * changed afterwards are only checked after a pull or a return to the home screen. The default
 * time zone, started intents and the home screen's dot are read to pin down date display,
 * attachment opening and the unseen marker.
 */
package com.ixvito.joyschool.teacher.homework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The class's homework: the list and its pages, a homework's detail with its attachment, the submissions, the home dot. */
public class HomeworkTest extends AreaCase {

    @Test
    public void listShowsTheClassHomeworkNewestFirst() throws Exception {
        // Gives homework 852 a later creation time than the other seeded homework, so it is
        // expected first: 3月5日 before 3月4日.
        SchoolServer.store().find("homeworks", "notice_id", 852).put("create_time", "2025-03-05 20:00:00");
        // Kept so the finally block can put it back, because the default zone is shared by every
        // later test in the same JVM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC")); // the day shown is the one the server gives, in any zone
        try {
            Activity list = open(4);
            String shown = texts(list).toString();
            // Each row is expected as date, subject, body and signed count. Only the maths
            // homework also shows a submitted count (交作业人数 2/3).
            assertTrue(shown, shown.contains("3月5日, 语文, 背诵课文《春晓》。, 签收人数 1/3, 3月4日, 数学, 完成练习册第12页，拍照上传。, 签收人数 2/3, 交作业人数 2/3"));
        } finally {
            // Restores the zone even when the assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pullUpLoadsTheNextPageAndPullDownStartsAgain() throws Exception {
        Store st = SchoolServer.store();
        // Twenty more homework rows for class 101, dated April 10 to 29, all newer than the seeded
        // ones.
        for (int i = 0; i < 20; i++) {
            st.add("homeworks", new JSONObject().put("notice_id", 9000 + i).put("class_id", 101)
                    .put("classid_array", new JSONArray().put(101)).put("notice_type", "504").put("subject_id", "601")
                    .put("create_time", "2025-04-" + (10 + i) + " 08:00:00").put("body", new JSONArray()
                            .put(new JSONObject().put("title", "t").put("content", "作业" + i))).put("attach", new JSONArray()));
        }
        Activity list = open(4);
        // One header row plus a first page of twenty, so the two older seeded homework are not
        // loaded yet.
        assertEquals(1 + 20, listOf(list).getCount());
        // A negative pull drags up at the end of the list; the next page brings the remaining two
        // rows, giving 1 + 22.
        pull(list, -600);
        assertEquals(1 + 22, listOf(list).getCount());
        // Dropping the newest row (9019, dated April 29) before the pull-down shows that the
        // refresh reloads the first page. It again holds twenty rows, now topped by 作业18, and the
        // second page is no longer shown.
        st.remove("homeworks", "notice_id", 9019);
        pull(list, 600);
        assertEquals(1 + 20, listOf(list).getCount());
        assertTrue(texts(list).toString(), texts(list).contains("作业18"));
    }

    @Test
    public void detailShowsWhoHasNotSignedAndOpensItsAttachment() throws Exception {
        Activity list = open(4);
        // Row 2, after the header and one other homework, is the maths homework whose body is
        // checked below.
        Activity detail = tapRow(list, 2);
        // The reply view lists members who have not signed: 孙小杰 must appear and 刘小明 must not.
        detail.findViewById(R.id.ll_reply).performClick();
        String shown = texts(detail).toString();
        assertTrue(shown, shown.contains("完成练习册第12页，拍照上传。"));
        assertTrue(shown, shown.contains("孙小杰"));
        assertFalse(shown, shown.contains("刘小明"));
        detail.findViewById(R.id.btn_attach_download).performClick();
        // Lets the download finish before the started viewer intent is read.
        settle();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file handed to the viewer must hold exactly the bytes the store keeps for that
        // attachment path.
        assertArrayEquals(SchoolServer.store().files.get("/upload/attach/workbook.jpg"),
                Files.readAllBytes(new File(open.getData().getPath()).toPath()));
    }

    @Test
    public void checkListsTheSubmissionsAndOpensOne() throws Exception {
        Activity list = open(4);
        Activity detail = tapRow(list, 2);
        detail.findViewById(R.id.btn_check_homework).performClick();
        Activity check = next(detail);
        String shown = texts(check).toString();
        // Only members who submitted are listed, with their file name. 孙小杰 must be absent.
        assertTrue(shown, shown.contains("刘小明") && shown.contains("赵小雨") && shown.contains("作业.jpg"));
        assertFalse(shown, shown.contains("孙小杰"));
        // Finds the 作业.jpg text in the first submission row and goes up to its parent to reach
        // that row's attach button.
        View row = withTextIn(((ListView) check.findViewById(R.id.list)).getChildAt(0), "作业.jpg");
        ((View) row.getParent()).findViewById(R.id.btn_attach).performClick();
        settle();
        Intent open = shadowOf(check).getNextStartedActivity();
        // The opened file must match the stored submission bytes.
        assertArrayEquals(SchoolServer.store().files.get("/upload/submit/liu.jpg"),
                Files.readAllBytes(new File(open.getData().getPath()).toPath()));
    }

    @Test
    public void theHomeDotGoesOnceTheListIsSeenAndComesBackWithANewHomework() throws Exception {
        Activity list = open(4);
        // The marker of the fifth home grid cell is taken before leaving, so the later checks read
        // the same view.
        View dot = ((GridView) home.findViewById(R.id.view_func)).getChildAt(4).findViewById(R.id.im_tag);
        list.finish();
        back(list, home);
        // Returning home after the list was seen hides the dot.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // Parsing the JSON text gives a separate copy, so editing it leaves row 852 unchanged.
        JSONObject h = new JSONObject(SchoolServer.store().find("homeworks", "notice_id", 852).toString());
        // The new row is dated after every seeded homework, so it counts as unseen.
        SchoolServer.store().add("homeworks", h.put("notice_id", 9100).put("create_time", "2025-03-06 15:00:00"));
        Activity news = openFromHome(home, 7);
        back(news, home);
        // After another trip away from home and back, the new homework makes the dot visible
        // again.
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void anExpiredSessionOnRefreshGoesBackToLogin() throws Exception {
        Activity list = open(4);
        // Deleting the teacher's token makes the next request fail as an expired session. The
        // refresh must then start LoginActivity.
        SchoolServer.store().remove("tokens", "uid", TEACHER);
        pull(list, 600);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
