package com.ixvito.joyschool.teacher.notices;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** Ground of the notice tests: the server's notices, the way to the notice list and its rows. */
abstract class NoticeCase extends AppCase {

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

    static JSONObject newest() {
        return store().table("notices").get(store().table("notices").size() - 1);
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

    static void longPressRow(Activity list, int position) {
        ListView lv = listOf(list);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(position, null, lv), position, position);
        settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
