/*
 * Drives the roll-call screens of class 101 through the app and checks them against the fake
 * server's "checkins" table. The taken helper seeds earlier roll calls straight into the store,
 * and other helpers tap list rows and save. The tests then compare the screens with the stored
 * rows, and the stored rows with what was tapped. Screens are reached from home entry 5 after
 * picking class 0, and openList keeps the roll-call screen it came from in add.
 */
package com.ixvito.joyschool.teacher.rollcall;

import static backend.SchoolServer.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Roll calls of class 101: taking one, the list with its pages and filter, editing, deleting, the result page. */
public class RollCallTest extends AppCase {

    /**
     * Logs in as the teacher, picks class 0 and opens home entry 5, which every test here uses as
     * the roll-call screen.
     */
    private static Activity openRollCall() throws Exception {
        return openFromHome(chooseClass(loginAsTeacher(), 0), 5);
    }

    /** The roll-call screen the last openList came from. */
    private static Activity add;

    private static Activity openList() throws Exception {
        // add is static and is set again on every call, so changingClassReloadsForTheNewClass can
        // go back to the screen its list came from.
        add = openRollCall();
        // The list icon must be visible on the roll-call screen before it is clicked.
        assertTrue(shows(add.findViewById(R.id.iv_list)));
        add.findViewById(R.id.iv_list).performClick();
        return next(add);
    }

    /** Taps view {@code cell} of the list row showing {@code text}, or the row (cell 0). */
    private static void tap(Activity screen, int listId, String text, int cell) {
        ListView list = (ListView) screen.findViewById(listId);
        View row = withTextIn(list, text);
        // withTextIn gives the view showing the text, which may be nested inside the row. Climbing
        // parents until the ListView is the parent yields the row itself, which performItemClick
        // and getPositionForView need. The text must be shown in this list, or the climb ends on a
        // null parent.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        if (cell != 0) {
            row.findViewById(cell).performClick();
        } else {
            // Cell 0 means the whole row, so the click goes through the list's item listener with
            // the row's position.
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        settle();
    }

    /** A roll call taken earlier in class 101 (types of students 301, 302, 303). */
    private static JSONObject taken(String title, String subject, String time, String... types) throws Exception {
        // Always exactly three attenders, students 301 to 303 in that order, with checkin_type i
        // going to student 301 + i. types must therefore hold at least three entries; any beyond
        // the third are ignored.
        JSONArray a = new JSONArray();
        for (int i = 0; i < 3; i++) {
            a.put(Store.obj("attender_id", String.valueOf(301 + i), "checkin_type", types[i], "attender_type", "3400"));
        }
        // The added row is returned, and editRollCallSeeItsResultAndRetryAFailedSave reads it
        // after the app saves. That test therefore relies on the server changing this same object.
        Store st = store();
        return st.add("checkins", Store.obj("checkin_id", st.newId(), "class_id", 101, "title", title,
                "subject_id", subject, "create_time", time, "by", TEACHER, "attenders", a));
    }

    private static String types(JSONObject checkin) throws Exception {
        String out = "";
        JSONArray a = checkin.getJSONArray("attenders");
        for (int i = 0; i < a.length(); i++) {
            // Each type is followed by a space. For example, "3201", "3200", "3202" give "3201
            // 3200 3202 ".
            out += a.getJSONObject(i).getString("checkin_type") + " ";
        }
        return out;
    }

    private static int rows(Activity list) {
        ListView lv = listOf(list);
        // The header row is not counted, since clicking it opens a new roll call. The result is
        // the number of roll calls shown.
        return lv.getCount() - lv.getHeaderViewsCount();
    }

    private static void shows(Activity a, String... t) {
        // The failure message is the full text list, so a failed check shows what the screen did
        // contain.
        assertTrue(texts(a).toString(), texts(a).containsAll(List.of(t)));
    }

    private static void save(Activity add, String title) {
        // A null title keeps whatever the tv_time field already holds.
        if (title != null) {
            ((EditText) add.findViewById(R.id.tv_time)).setText(title);
        }
        withText(add, "保存").performClick();
        settle();
    }

    @Test
    public void takeRollCall() throws Exception {
        Activity add = openRollCall();
        shows(add, "语文");
        // The default subject is 语文. Picking 数学 in the subject list later stores subject_id 602.
        add.findViewById(R.id.tv_subject).performClick();
        Activity subjects = next(add);
        tap(subjects, R.id.list, "数学", 0);
        back(subjects, add);
        // The t_absent and t_leave cells mark the student in that row, and the summary then counts
        // one of each.
        tap(add, R.id.citys_list, "孙小杰", R.id.t_absent);
        tap(add, R.id.citys_list, "刘小明", R.id.t_leave);
        shows(add, "数学", "旷课1人", "请假1人");
        save(add, "早读点名");
        JSONObject k = store().find("checkins", "title", "早读点名");
        assertEquals("602", k.getString("subject_id"));
        assertEquals("3201 3200 3202 ", types(k));
        // Saving a new roll call moves on to the list. There a row reads the title, two spaces,
        // then the subject.
        Activity list = next(add);
        shows(list, "早读点名  数学");
    }

    @Test
    public void browseNewFromHeaderPageFilterRefresh() throws Exception {
        for (int i = 0; i < 25; i++) {
            // Minutes 00 to 24 give 25 distinct create times, so the seeded roll calls have a
            // fixed order.
            taken("旧点名" + i, "601", String.format("2024-01-01 09:%02d:00", i), "3200", "3200", "3200");
        }
        // The count is taken before the roll call saved from the list exists; the +1 adds it.
        int all = store().where("checkins", "class_id", 101).size() + 1;
        Activity list = openList();
        // Only the first page of 20 rows is shown until a pull up loads the rest.
        assertEquals(20, rows(list));
        ListView lv = listOf(list);
        // Child 0 is the header, and clicking it opens an empty roll-call screen.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity fresh = next(list);
        save(fresh, "列表新建");
        back(fresh, list);
        shows(list, "列表新建  语文");
        // Pulling up must bring every roll call of the class onto the list, the new one included.
        pull(list, -300);
        assertEquals(all, rows(list));
        list.findViewById(R.id.tv_filter).performClick();
        settle();
        // The subject filter is a popup window, reached through Robolectric's latest popup.
        // Picking 数学 hides the 语文 rows.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView subjects = (ListView) popup.findViewById(R.id.list);
        View math = withTextIn(subjects, "数学");
        subjects.performItemClick(math, subjects.getPositionForView(math), 0);
        settle();
        shows(list, "2025-03-05  数学");
        assertFalse(texts(list).contains("列表新建  语文"));
        // A roll call added to the store after filtering appears only after a pull down, and only
        // because it matches the 数学 filter.
        taken("刷新可见", "602", Store.now(), "3200", "3200", "3200");
        pull(list, 300);
        shows(list, "刷新可见  数学");
    }

    @Test
    public void editRollCallSeeItsResultAndRetryAFailedSave() throws Exception {
        // k is the stored row that the later asserts read after the app has saved its edit.
        JSONObject k = taken("周一晨读", "601", Store.now(), "3201", "3200", "3202");
        Activity list = openList();
        tap(list, R.id.pull_refresh_list, "周一晨读  语文", 0);
        Activity edit = next(list);
        shows(edit, "周一晨读", "旷课1人", "请假1人");
        // ll_result opens the result page of this roll call, listing each group with its count and
        // the names in it.
        edit.findViewById(R.id.ll_result).performClick();
        Activity result = next(edit);
        shows(result, "周一晨读  语文", "旷课    1人", "孙小杰", "请假    1人", "刘小明");
        back(result, edit);
        tap(edit, R.id.citys_list, "刘小明", R.id.t_absent);
        List<JSONObject> students = store().table("students");
        // Removing the second student from the store makes the save fail with a toast. The checkin
        // count is taken first, so the retry can show no row was added.
        JSONObject student = students.remove(1);
        int count = store().table("checkins").size();
        save(edit, "周一晨读补");
        assertEquals("学生不在该班级", ShadowToast.getTextOfLatestToast());
        // The student is put back at index 1 before the retry. save(edit, null) keeps the title
        // typed before the failed save, and the store must show that title and the changed types
        // on the same row.
        students.add(1, student);
        save(edit, null);
        assertEquals(count, store().table("checkins").size());
        assertEquals("3202 3200 3202 ", types(k));
        assertEquals("周一晨读补", k.getString("title"));
        back(edit, list);
        shows(list, "周一晨读补  语文");
    }

    @Test
    public void deleteRollCall() throws Exception {
        taken("待删点名", "601", Store.now(), "3200", "3200", "3200");
        Activity list = openList();
        ListView lv = listOf(list);
        // A single getParent reaches the row here. The long-click listener is then called directly
        // with that row and its position, instead of a touch gesture.
        View row = (View) withTextIn(lv, "待删点名  语文").getParent();
        lv.getOnItemLongClickListener().onItemLongClick(lv, row, lv.getPositionForView(row), 0);
        // Confirming the dialog must remove the roll call from both the store and the list.
        tapInDialog("确定");
        assertNull(store().find("checkins", "title", "待删点名"));
        assertNull(withTextIn(lv, "待删点名  语文"));
    }

    @Test
    public void changingClassReloadsForTheNewClass() throws Exception {
        Activity list = openList();
        assertTrue(rows(list) > 0);
        assertEquals(1, Collections.frequency(texts(add), "返回")); // one title row on each screen
        assertEquals(1, Collections.frequency(texts(list), "返回"));
        // Switching to class index 1 leaves the list empty. Back on the roll-call screen, the
        // students are reloaded for that class: 王小红 is shown and 刘小明 is gone.
        withText(list, "切换班级").performClick();
        Activity select = next(list);
        tapItem(select, R.id.pick_grade, 1);
        back(select, list);
        assertEquals(0, rows(list));
        list.finish();
        back(list, add);
        shows(add, "王小红");
        assertFalse(texts(add).contains("刘小明"));
    }

    @Test
    @Config(qualifiers = "h400dp") // a screen short enough that the students' list scrolls
    public void studentsAreGroupedByPinyinAndNeedASubject() throws Exception {
        // subjects is the store's own table, so it is cleared in place. It is refilled in finally,
        // so the shared store is restored even when an assert fails.
        List<JSONObject> subjects = store().table("subjects");
        List<JSONObject> saved = new ArrayList<>(subjects);
        subjects.clear();
        try {
            Activity add = openRollCall();
            List<String> t = texts(add);
            // 刘小明 comes before 孙小杰, in the order of their pinyin initials L and S.
            assertTrue(t.indexOf("刘小明") < t.indexOf("孙小杰"));
            View bar = add.findViewById(R.id.citys_bladeview);
            // Dragging to 19.5/27 of the index bar's height must scroll the list so that the first
            // visible child's column_title shows 孙小杰.
            drag(bar, bar.getHeight() * 19.5f / 27, 0);
            ListView lv = (ListView) add.findViewById(R.id.citys_list);
            assertEquals("孙小杰", ((TextView) lv.getChildAt(0).findViewById(R.id.column_title)).getText().toString());
            int count = store().table("checkins").size();
            // With no subjects loaded, saving is refused with a toast and no checkin row is added.
            save(add, null);
            assertEquals("请选择点名科目", ShadowToast.getTextOfLatestToast());
            assertEquals(count, store().table("checkins").size());
        } finally {
            subjects.addAll(saved);
        }
    }
}
