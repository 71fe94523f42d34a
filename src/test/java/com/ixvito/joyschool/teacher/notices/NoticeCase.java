package com.ixvito.joyschool.teacher.notices;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Ground of the notice tests: a fresh server state per test and the notice list's gestures. */
abstract class NoticeCase extends AppCase {

    /** A fresh server state, and a fresh install (the app keeps one database helper for the process). */
    @Before
    public void freshServer() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        System.setProperty("http.proxyPort", String.valueOf(SchoolServer.start(0)));
    }

    static Store store() {
        return SchoolServer.store();
    }

    static JSONObject notice(int id) {
        return store().find("notices", "notice_id", id);
    }

    /** A notice another teacher of class 101 sent meanwhile (no reply asked). */
    static JSONObject addNotice(String title) throws Exception {
        JSONObject body = Store.obj("body_id", store().newId(), "lang", 1100, "title", title, "content", title + "。");
        return store().add("notices", Store.obj("notice_id", store().newId(), "classid_array", new JSONArray().put(101),
                "memberid_array", new JSONArray(), "creator_uid", "13800000002", "create_time", Store.now(),
                "expire_date", "2030-06-30", "notice_type", 501, "noreply_flag", 1, "confirm_flag", 0, "auth_flag", 0,
                "text_flag", 0, "opt_flag", 0, "attach_flag", 0, "body", new JSONArray().put(body),
                "freetext", new JSONArray(), "opt", new JSONArray(), "attach", new JSONArray()));
    }

    /** Logs the class master in, chooses class 101 and opens the notice list. */
    static Activity openList() throws Exception {
        Activity home = loginAsTeacher();
        chooseClass(home, 0);
        return openFromHome(home, 0);
    }

    /** Opens the form from the list's header row and fills in title and content. */
    static Activity compose(Activity list, String title, String content) throws Exception {
        Activity add = tapRow(list, 0);
        type(add, R.id.e_title, title);
        type(add, R.id.e_content, content);
        return add;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void tick(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    static Activity tapNext(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        settle();
        return next(a);
    }

    static JSONObject newest() {
        return store().table("notices").get(store().table("notices").size() - 1);
    }

    static ListView listOf(Activity list) {
        return (ListView) list.findViewById(R.id.pull_refresh_list);
    }

    /** The titles of the list's rows (the "new" header left out). */
    static List<String> titles(Activity list) {
        ListView lv = listOf(list);
        List<String> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    /** Taps list row {@code position} (0 = the "new" header) and returns the screen it opens. */
    static Activity tapRow(Activity list, int position) throws Exception {
        ListView lv = listOf(list);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        settle();
        return next(list);
    }

    static void longPressRow(Activity list, int position) {
        ListView lv = listOf(list);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position, position);
        settle();
    }

    /** Drags a finger {@code dy} pixels down (negative: up) over the view and lets go. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 50 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
        settle();
    }

    /** Taps the button showing {@code text} on the latest dialog that has one. */
    static void tapInDialog(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = find(dialogs.get(i).getWindow().getDecorView(), text);
            if (found != null && dialogs.get(i).isShowing()) {
                found.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
