package com.ixvito.joyschool.teacher.homework;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.Before;

/** Tests of homework, leave, wrong questions and scores: each starts from the seed, on a fresh install. */
abstract class AreaCase extends AppCase {

    Activity home;

    @Before
    public void freshStart() throws Exception {
        startServer();
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** Logs the class master in, chooses class 101 and taps home grid item {@code item}. */
    Activity open(int item) throws Exception {
        home = chooseClass(loginAsTeacher(), 0);
        return openFromHome(home, item);
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.pull_refresh_list);
    }

    /** A finger drags the list's pull-to-refresh layout by dy pixels (down at the top: refresh; up at the end: more). */
    static void pull(Activity a, int dy) {
        ListView l = list(a);
        l.setSelection(dy > 0 ? 0 : l.getCount() - 1);
        settle();
        View layout = a.findViewById(R.id.pull_refresh_layout);
        long t = SystemClock.uptimeMillis();
        int y = dy > 0 ? 10 : 1000;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y + dy, 0));
        settle();
    }

    static void tapRow(Activity a, int position) {
        ListView l = list(a);
        l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, l.getItemIdAtPosition(position));
        settle();
    }

    /** The view under {@code root} that shows {@code text}, or null. */
    static View withTextIn(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withTextIn(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
