/*
 * Feeds push messages into the app in the form the push service delivers them, and chat messages
 * as if from a parent, then checks the home screen's dots and the screens that open. A received
 * push only marks and refreshes when its class is the chosen one. An opened push switches the
 * chosen class, opens its target screen and sets HmApplication.openedFromPush, so leaving that
 * screen returns to MainActivity.
 */
package com.ixvito.joyschool.teacher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import backend.SchoolServer;
import backend.Store;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.TextMessageBody;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.activity.NoticeDetailActivity;
import com.ixvito.joyschool.teacher.app.HmApplication;

import org.json.JSONArray;
import org.junit.Test;

/** Push messages (as the push service hands them to the app's receiver) and chat messages reaching the home screen. */
public class PushAndChatTest extends HomeCase {

    /**
     * Builds a leave push as JSON text; classid_array and leave_id are strings themselves, e.g.
     * (101, 5) gives "classid_array":"[101]" and "leave_id":"5".
     */
    static String leavePush(int classId, Object leaveId) {
        return "{\"push_type\":2704,\"tag\":\"" + classId + "\",\"alias\":\"\",\"classid_array\":\"[" + classId
                + "]\",\"leave_id\":\"" + leaveId + "\"}";
    }

    @Test
    public void aPushForTheCurrentClassMarksItsDotAndRefreshesTheOpenScreen() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        Activity leaves = openFromHome(home, 3);
        assertFalse(String.join(" ", texts(leaves)).contains("赵小雨"));
        assertFalse(dots(home).contains("3"));

        Store st = SchoolServer.store();
        long id = st.newId();
        // The new leave is stored before any push, so a refresh triggered by the push can find it.
        st.add("leaves", Store.obj("leave_id", id, "class_id", 101, "uid", "13700000002", "student_id", 302,
                "leave_type", "2201", "desc", "看病", "create_time", Store.now(), "recip_stat", "2400",
                "dates", new JSONArray().put(Store.obj("leave_date", Store.today(), "duration_type", "2300"))));
        // A push for class 102 leaves the dot and the open screen as they are while class 101 is
        // chosen.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, leavePush(102, id));
        assertFalse(dots(home).contains("3"));

        // A push for the chosen class marks the leave dot and reloads the open leave screen.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, leavePush(101, id));
        assertTrue(dots(home).contains("3"));
        assertTrue(String.join(" ", texts(leaves)).contains("赵小雨"));
    }

    @Test
    public void anOpenedPushSwitchesToItsClassAndOpensItsNotice() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 1);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"push_type\":2702,\"tag\":\"101\",\"alias\":\"\",\"classid_array\":\"[101]\",\"notice_id\":\"801\"}");
        Activity detail = next(home);
        assertTrue(detail instanceof NoticeDetailActivity);
        assertTrue(texts(detail).contains("春游通知"));
        // Opening the push changed the chosen class from the second class to 101.
        assertEquals(101, prefs().getClassId());

        detail.finish();
        // Pausing the finishing detail screen clears the push flag and starts MainActivity, which
        // now shows class 101.
        new Instrumentation().callActivityOnPause(detail);
        assertFalse(HmApplication.openedFromPush);
        Activity main = next(detail);
        assertTrue(main instanceof MainActivity);
        assertTrue(texts(main).contains("三年级2班"));
        // A type-2701 push, with no target fields, also opens MainActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"push_type\":2701,\"tag\":\"101\",\"alias\":\"\"}");
        assertTrue(next(main) instanceof MainActivity);
    }

    @Test
    public void aParentsChatMessageShowsTheClassDot() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        assertFalse(dots(home).contains("1"));
        // A chat message from a parent of class 101 marks the class dot 1.
        assertNotNull(arrive("13700000001", new TextMessageBody("王老师好，孩子今天咳嗽"), false));
        assertTrue(dots(home).contains("1"));
    }
}
