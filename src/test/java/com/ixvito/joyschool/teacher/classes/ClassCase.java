package com.ixvito.joyschool.teacher.classes;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.AppCase;

import org.robolectric.shadows.ShadowDialog;

/** The class area's tests: helpers to reach class 101's screens and to work its lists and dialogs. */
abstract class ClassCase extends AppCase {

    Activity home;

    /** Logs in as {@code mobile}, chooses class 101 and taps home grid item {@code item}. */
    Activity open(String mobile, int item) throws Exception {
        home = login(mobile, PASSWORD);
        chooseClass(home, 0);
        return openFromHome(home, item);
    }

    /** The position of the list or grid cell that shows {@code text}, or -1; the list scrolls to find it. */
    static int cell(AdapterView<?> list, String text) {
        int at = shown(list, text);
        for (int p = 0; at < 0 && p < list.getCount(); p += Math.max(1, list.getChildCount() - 1)) {
            list.setSelection(p);
            settle();
            at = shown(list, text);
        }
        return at;
    }

    private static int shown(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    static void tap(AdapterView<?> list, String text) {
        int position = cell(list, text);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        settle();
    }

    static void longPress(AdapterView<?> list, String text) {
        int at = cell(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
        settle();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.append(texts(g.getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the button showing {@code text} on the dialog shown last. */
    static void dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), text);
        settle();
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger pulls the view down by 600 pixels and lets go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 300, 610, 610};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

}
