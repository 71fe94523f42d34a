/*
 * Edits the teacher's personal details one by one. After each edit it checks both the user row on
 * the server and the label the personal screen shows on return. Names go through a separate edit
 * screen, and gender and language through a two-button popup opened by choose. The subject is set
 * on a wheel turned by a simulated drag. The region goes through three list pickers, where each
 * picker starts the next; they are unwound with nested back calls before the label is read.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The personal details: each change goes to the server, and the screen shows the values it reloads. */
public class ProfileTest extends AccountCase {

    @Test
    public void nameGenderLanguageAndSubjectAreSavedAndReloaded() throws Exception {
        Activity personal = open(settings(), R.id.name);
        JSONObject user = SchoolServer.store().user(TEACHER);
        assertEquals("张老师", text(personal, R.id.p_nickname));
        assertEquals("数学", text(personal, R.id.p_subject));

        Activity edit = open(personal, R.id.ll_name);
        EditText info = (EditText) edit.findViewById(R.id.info);
        // The edit screen opens filled with the current real name, which is not the nickname shown
        // above.
        assertEquals("张伟", info.getText().toString());
        info.setText("张伟明");
        edit.findViewById(R.id.title_right).performClick();
        // The name is saved by the title button. The personal screen then shows the value it
        // reloads.
        back(edit, personal);
        assertEquals("张伟明", user.getString("true_name"));
        assertEquals("张伟明", text(personal, R.id.p_name));

        choose(personal, R.id.ll_sex, R.id.btn_two);
        // The second popup option is stored as gender 1 and shown as 女.
        assertEquals("1", user.getString("gender"));
        assertEquals("女", text(personal, R.id.p_sex));

        choose(personal, R.id.ll_language_type, R.id.btn_two);
        assertEquals("1101", user.getString("language"));
        // Changing the language also sends the Notice broadcast with key set to true. The first
        // matching broadcast sent so far is the one read.
        Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.ixvito.joyschool.teacher.BroadCast.Notice".equals(i.getAction())).findFirst().get();
        assertTrue(notice.getBooleanExtra("key", false));

        Activity wheel = open(personal, R.id.ll_subject);
        drag(wheel.findViewById(R.id.id_province), -80); // two rows up: 语文, 数学, 英语
        wheel.findViewById(R.id.btn_done).performClick();
        back(wheel, personal);
        // The drag moves the wheel from 数学 to 英语, whose code is 1003. The 80-pixel offset is set
        // to land two rows on, so a change in row height changes the result.
        assertEquals("1003", user.getString("subject_code"));
        assertEquals("英语", text(personal, R.id.p_subject));
    }

    @Test
    public void theRegionIsPickedByProvinceCityAndCounty() throws Exception {
        Activity personal = open(settings(), R.id.name);
        // Before picking, the label shows only province and city.
        assertEquals("北京市 朝阳区", text(personal, R.id.p_provice));
        Activity province = open(personal, R.id.p_provice);
        Activity city = pick(province, 2, "江苏省");
        Activity county = pick(city, 1, "苏州市");
        pick(county, 1, "姑苏区");
        // The pickers are unwound innermost first: county to city, city to province, province to
        // the personal screen.
        back(back(back(county, city), province), personal);
        assertEquals("江苏省 苏州市 姑苏区", text(personal, R.id.p_provice));
        assertEquals("320508", SchoolServer.store().user(TEACHER).getString("district_code"));
    }

    /** Taps row {@code position} of the picker's list, which shows {@code text}; returns the next picker. */
    private static Activity pick(Activity picker, int position, String text) throws Exception {
        ListView list = (ListView) picker.findViewById(R.id.list);
        // The row text is checked first, so a change in the list's order fails here rather than
        // picking the wrong place.
        assertEquals(text, ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString());
        // The position doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
        return next(picker);
    }

    /** Taps the row {@code row}, then option {@code option} of the popup it opens. */
    private static void choose(Activity a, int row, int option) {
        a.findViewById(row).performClick();
        popup(option);
    }

    /** A slow finger drag by dy pixels. */
    private static void drag(View v, float dy) {
        // All four events share the down time t, and their event times are one second apart.
        long t = SystemClock.uptimeMillis();
        float y = 200;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // A halfway move comes before the last one, so the view sees a continuous drag along x =
        // 50.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 50, y + dy, 0));
        settle();
    }
}
