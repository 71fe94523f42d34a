/*
 * Drives the evaluation-settings screen and the parents'-reaction screen under Robolectric, then
 * checks both the widgets' texts and the rows left in the test server's store. Each test opens the
 * student list, taps a button, takes the screen that tap started with next and acts on it. Store
 * lookups afterwards confirm that each change reached the backend and not just the widgets. The
 * reaction tests start from the evaluation host eva rather than from the student list.
 */
package com.ixvito.joyschool.teacher.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The class's evaluation settings (weekly rating items, push to parents) and the parents' reactions. */
public class EvalSettingTest extends EvalCase {

    @Test
    public void weeklyRatingItemsAreAddedRenamedAndDeleted() throws Exception {
        Activity list = studentList();
        tap(list, "评价设置");
        Activity setting = next(list);
        // The two seeded weekly items sit at indexes 6 and 7 of the screen's texts. Any label
        // added to or removed from the layout above them shifts these slices.
        assertEquals(Arrays.asList("学习态度", "作业完成"), texts(setting).subList(6, 8));
        // Going by the checks that follow, this adds 团结同学, renames 学习态度 to 学习习惯 and deletes 作业完成.
        addRenameDelete(setting, "团结同学", "学习态度", "学习习惯", "作业完成");
        // After the delete the renamed item leads and the added one follows, and the first item
        // now starts one index earlier, at 5.
        assertEquals(Arrays.asList("学习习惯", "团结同学"), texts(setting).subList(5, 7));
        Store st = SchoolServer.store();
        // The renamed item keeps item_id 924, so a rename updates the existing row instead of
        // adding a new one.
        assertEquals("学习习惯", st.find("eval_items", "item_id", 924).getString("item_name"));
        assertNull(st.find("eval_items", "item_id", 925));
        // Exactly one row must exist, so the add is not stored twice, and it carries item_type
        // 3503, the type the weekly rating tests count per class.
        assertEquals(1, st.where("eval_items", "item_name", "团结同学", "item_type", 3503).size());
    }

    @Test
    public void thePushChoiceIsSavedAndShownAgain() throws Exception {
        Activity list = studentList();
        tap(list, "评价设置");
        Activity setting = next(list);
        // Class 101 starts with pushing to parents switched on.
        assertEquals("告知", ((android.widget.TextView) setting.findViewById(R.id.tv_push)).getText().toString());
        setting.findViewById(R.id.tv_push).performClick();
        // The popup's second button picks the other choice, and the server confirms it with a
        // toast.
        popup(R.id.btn_two);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(101, SchoolServer.store().find("eval_props", "class_id", 101).getInt("eval_push"));
        // The screen is finished and opened again so that the label has to come from the saved
        // setting, not from the old widget state.
        setting.finish();
        tap(list, "评价设置");
        Activity again = next(list);
        assertEquals("不告知", ((android.widget.TextView) again.findViewById(R.id.tv_push)).getText().toString());
    }

    @Test
    public void onlyTheClassMasterMaySetUp() throws Exception {
        // The user behind studentList(1) is refused as class master, as the toast checked below
        // shows.
        Activity list = studentList(1);
        tap(list, "评价设置");
        Activity setting = next(list);
        assertEquals("只有班主任才能进行设置", ShadowToast.getTextOfLatestToast());
        // Without rights, the add control is missing and the push label cannot be tapped.
        assertFalse(texts(setting).contains("添加"));
        assertFalse(setting.findViewById(R.id.tv_push).isEnabled());
    }

    @Test
    public void parentsReactionsToMarksAreListedNewestFirst() throws Exception {
        studentList();
        tap(eva, "评价回应");
        Activity respond = next(eva);
        // Each reaction row flattens to six texts (student, parent:reaction, date, time, item,
        // signed value), and the 3月4日 row comes before the 3月3日 row.
        assertEquals(Arrays.asList("赵小雨", "赵敏:赞", "3月4日", "20:00", "乐于助人", "+2",
                "刘小明", "刘强:谢谢老师", "3月3日", "19:00", "积极发言", "+1"), texts(respond).subList(2, 14));
    }

    @Test
    public void reactionsComeTenAtATimeAndNoneSaysSo() throws Exception {
        Store st = SchoolServer.store();
        // The feedback table is emptied first so the screen opens in its empty state.
        st.table("eval_feedbacks").clear();
        studentList();
        tap(eva, "评价回应");
        Activity respond = next(eva);
        assertTrue(texts(respond).contains("暂无回应"));
        // Eleven reactions to mark 931, timed 08:10 to 08:20, are one more than a page holds.
        for (int i = 0; i < 11; i++) {
            st.add("eval_feedbacks", Store.obj("feedback_id", 980 + i, "eval_id", 931, "uid", "13700000001",
                    "feedback_type", 3600, "create_time", "2025-03-05 08:" + (10 + i) + ":00"));
        }
        // Pulling down reloads the first page, which holds 10 rows; pulling up then fetches the
        // eleventh row.
        pull(respond, 500);
        ListView rows = (ListView) respond.findViewById(R.id.pull_refresh_list);
        assertEquals(10, rows.getAdapter().getCount());
        assertFalse(texts(respond).contains("暂无回应"));
        pull(respond, -500);
        assertEquals(11, rows.getAdapter().getCount());
    }
}
