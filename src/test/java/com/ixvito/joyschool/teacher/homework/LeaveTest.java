/*
 * Checks the leave-request screen against the store: the seeded requests, a row's details,
 * agreeing and its failure path, switching class through the grade picker, and paging. leave
 * inserts extra requests and must run before the screen opens or be followed by a pull.
 * agreeButton finds a row by its heading text, so the text must match exactly, including the two
 * spaces between name, type and days.
 */
package com.ixvito.joyschool.teacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The class's leave requests: the list, a row's details, agreeing, another class and another class. */
public class LeaveTest extends AreaCase {

    /**
     * Adds a request with one full-day entry (2300) per date. recip_stat 2400 is the unanswered
     * state that agreeing changes to 2401.
     */
    static JSONObject leave(long id, int classId, int studentId, String type, String... dates) throws Exception {
        JSONArray d = new JSONArray();
        for (String date : dates) {
            d.put(new JSONObject().put("leave_date", date).put("duration_type", "2300"));
        }
        return SchoolServer.store().add("leaves", new JSONObject().put("leave_id", id).put("class_id", classId)
                .put("student_id", studentId).put("leave_type", type).put("desc", "说明" + id)
                .put("create_time", "2025-03-10 07:00:00").put("recip_stat", "2400").put("dates", d));
    }

    /** The agree button of the list row that names {@code who}. */
    static View agreeButton(Activity leave, String who) {
        // Goes from the text naming who up to its row and takes that row's leave_state view.
        return ((View) withTextIn(listOf(leave), who).getParent()).findViewById(R.id.leave_state);
    }

    @Test
    public void listShowsEachRequestAndARowOpensToItsReasonAndEveryDay() throws Exception {
        JSONObject sick = SchoolServer.store().find("leaves", "leave_id", 871);
        // Adds an afternoon on 03-07 to request 871. The total becomes a full day plus two halves,
        // so the row says 2天 instead of 1.5天.
        sick.getJSONArray("dates").put(new JSONObject().put("leave_date", "2025-03-07").put("duration_type", "2302"));
        Activity leave = open(3);
        String shown = texts(leave).toString();
        assertTrue(shown, shown.contains("孙小杰  病假  2天, 同意, 详情, 03-05（星期三）全天, 03-06（星期四）上午, "
                + "刘小明  其他  0.5天, 已同意"));
        // The reason and the third day stay hidden until the row's details are opened.
        assertFalse(shown, shown.contains("发烧，需要在家休息。") || shown.contains("03-07（星期五）下午"));
        ((View) withText(leave, "详情").getParent()).performClick();
        settle();
        shown = texts(leave).toString();
        assertTrue(shown, shown.contains("03-06（星期四）上午, 03-07（星期五）下午") && shown.contains("发烧，需要在家休息。"));
    }

    @Test
    public void agreeingRecordsItOnTheServerAndShowsAgreed() throws Exception {
        Activity leave = open(3);
        // Request 871 as seeded is a full day plus a morning, so its row says 1.5天.
        agreeButton(leave, "孙小杰  病假  1.5天").performClick();
        settle();
        // Agreeing stores state 2401 on the server.
        assertEquals("2401", SchoolServer.store().find("leaves", "leave_id", 871).getString("recip_stat"));
        assertEquals("已同意", ((android.widget.TextView) agreeButton(leave, "孙小杰  病假  1.5天")).getText().toString());
    }

    @Test
    public void agreeingARequestTheServerNoLongerHasShowsItsMessage() throws Exception {
        Activity leave = open(3);
        // The request is removed after the list has loaded, so the server answers agreeing with
        // its not-found message.
        SchoolServer.store().remove("leaves", "leave_id", 871);
        agreeButton(leave, "孙小杰  病假  1.5天").performClick();
        settle();
        assertEquals("请假条不存在", ShadowToast.getTextOfLatestToast());
        // On failure the button keeps its 同意 label.
        assertEquals("同意", ((android.widget.TextView) agreeButton(leave, "孙小杰  病假  1.5天")).getText().toString());
    }

    @Test
    public void anotherClassShowsItsOwnRequestsWhichOnlyItsMasterMayAgreeTo() throws Exception {
        Activity leave = open(3);
        leave.findViewById(R.id.title_right).performClick();
        Activity select = next(leave);
        // Item 1 of the picker is the other class, which starts with no requests, so the empty
        // notice shows and the list has 0 rows.
        tapItem(select, R.id.pick_grade, 1);
        back(select, leave);
        assertEquals(View.VISIBLE, leave.findViewById(R.id.tv_none).getVisibility());
        assertEquals(0, listOf(leave).getCount());

        // A request for class 102 by student 304. After the pull its row shows, but the agree
        // button is gone because the teacher does not master that class.
        leave(9001, 102, 304, "2202", "2025-03-11");
        pull(leave, 600);
        assertEquals(View.GONE, leave.findViewById(R.id.tv_none).getVisibility());
        assertEquals(View.GONE, agreeButton(leave, "王小红  事假  1天").getVisibility());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        // Twenty more requests for class 101. The first load shows twenty rows and the pull-up
        // brings the two seeded ones: 20 then 22.
        for (int i = 0; i < 20; i++) {
            leave(9100 + i, 101, 301, "2201", "2025-04-01");
        }
        Activity leave = open(3);
        assertEquals(20, listOf(leave).getCount());
        pull(leave, -600);
        assertEquals(22, listOf(leave).getCount());
    }
}
