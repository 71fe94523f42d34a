/*
 * Drives the reminder settings from a logged-in home screen. It then reads JPushInterface's
 * notification builder 1, and whether push is stopped, to see if the kept choices took effect.
 * pickHour opens the hour list of one time field, picks the given hour by its position and
 * confirms. After each change the reminder screen is finished and left, and its choices are
 * checked on push from there. The second test also leaves settings and reopens both screens.
 */
package com.ixvito.joyschool.teacher.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Notification reminders: the choices are kept, and the home screen applies them to push. */
public class RemindTest extends AccountCase {

    private static CheckBox box(Activity a, int id) {
        return (CheckBox) a.findViewById(id);
    }

    /** Picks {@code hour} in the hour list that the view {@code id} opens. */
    private static void pickHour(Activity remind, int id, int hour) {
        remind.findViewById(id).performClick();
        AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
        // The position is used as the hour, so the list must run from 0 in order; the assertion
        // below checks the label shows that hour.
        hours.getListView().performItemClick(null, hour, hour);
        hours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void soundVibrationAndHoursAreKeptAndApplied() throws Exception {
        Activity home = loginAsTeacher();
        Activity settings = open(home, R.id.im_avater);
        Activity remind = open(settings, R.id.ll_new_notice_remind);
        // Sound and vibration both start ticked.
        assertTrue(box(remind, R.id.voice_remind).isChecked() && box(remind, R.id.vibration_remind).isChecked());
        box(remind, R.id.voice_remind).performClick();
        box(remind, R.id.remind_timeslot).performClick();
        assertEquals(View.VISIBLE, remind.findViewById(R.id.workday).getVisibility());
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // Whether today is Saturday or Sunday decides which pair of hour fields covers the current
        // time, so that pair is the one set.
        boolean weekend = now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        int from = weekend ? R.id.nonworkday_from : R.id.workday_from;
        int to = weekend ? R.id.nonworkday_to : R.id.workday_to;
        // From and to both at the current hour make a slot that contains now.
        pickHour(remind, from, hour);
        pickHour(remind, to, hour);
        assertEquals(String.valueOf(hour), ((TextView) remind.findViewById(from)).getText().toString());

        remind.finish();
        leave(remind, settings);
        // With sound off and now inside the slot, the builder's defaults are vibration alone.
        assertEquals(Notification.DEFAULT_VIBRATE, JPushInterface.notificationBuilder(1).notificationDefaults);
        remind = open(settings, R.id.ll_new_notice_remind);
        assertFalse(box(remind, R.id.voice_remind).isChecked());
        assertTrue(box(remind, R.id.vibration_remind).isChecked() && box(remind, R.id.remind_timeslot).isChecked());
        assertEquals(String.valueOf(hour), ((TextView) remind.findViewById(to)).getText().toString());

        // (hour + 1) % 24 wraps 23 to 0. At 14, for example, the slot becomes 15 to 15, which does
        // not contain 14.
        pickHour(remind, from, (hour + 1) % 24); // hours that have not begun or are over: no vibration
        pickHour(remind, to, (hour + 1) % 24);
        remind.finish();
        leave(remind, settings);
        // With neither sound nor vibration applying, only the lights default is left.
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.notificationBuilder(1).notificationDefaults);
    }

    @Test
    public void turningPushOffStopsItAndClearsTheReminders() throws Exception {
        Activity home = loginAsTeacher();
        Activity settings = open(home, R.id.im_avater);
        Activity remind = open(settings, R.id.ll_new_notice_remind);
        // Push is running after login, before any box is touched.
        assertFalse(JPushInterface.isPushStopped(home));
        // Unticking receive push hides the reminder block, unticks sound and vibration, and stops
        // push at once rather than on leaving.
        box(remind, R.id.receive_push_message).performClick();
        assertEquals(View.GONE, remind.findViewById(R.id.ll_remind).getVisibility());
        assertFalse(box(remind, R.id.voice_remind).isChecked() || box(remind, R.id.vibration_remind).isChecked());
        assertTrue(JPushInterface.isPushStopped(home));
        remind.finish();
        leave(remind, settings);
        settings.finish();
        leave(settings, home);
        // Going back to the home screen does not restart push.
        assertTrue(JPushInterface.isPushStopped(home));

        remind = open(open(home, R.id.im_avater), R.id.ll_new_notice_remind);
        // The push box is kept as off, and ticking it again resumes push at once.
        assertFalse(box(remind, R.id.receive_push_message).isChecked());
        box(remind, R.id.receive_push_message).performClick();
        assertFalse(JPushInterface.isPushStopped(home));
    }
}
