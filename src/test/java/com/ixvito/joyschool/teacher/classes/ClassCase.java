package com.ixvito.joyschool.teacher.classes;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.AppCase;

/** The class area's tests: helpers to reach class 101's screens and to find and tap its list cells by text. */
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
}
