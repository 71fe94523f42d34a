/*
 * Exercises the evaluation screen's student list and the behaviour-mark screen it opens, checking
 * the visible rows and the store's eval_marks and eval_items tables after each action. rows(list)
 * flattens each student into three texts (name, the marks total and the weekly value), so student
 * n starts at index 3n. A mark is given by tapping a student's total cell or by using batch mode,
 * and the list is reread after returning to it with back.
 */
package com.ixvito.joyschool.teacher.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import backend.SchoolServer;
import backend.Store;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Student evaluation: the class's behaviour totals, praise and criticism of one or several students, a student's history. */
public class EvalTest extends EvalCase {

    @Test
    public void studentsAreListedByInitialAndSortedByTheHeaders() throws Exception {
        Store st = SchoolServer.store();
        // the server gives names in character order; the list groups them by the initial of their pinyin
        st.add("students", Store.obj("student_id", 390, "class_id", 101, "student_name", "安小乐", "gender", "1"));
        // Four students make twelve texts, ordered by pinyin initial: An, Liu, Sun, Zhao.
        Activity list = studentList();
        assertEquals(Arrays.asList("安小乐", "0", "0", "刘小明", "0", "0", "孙小杰", "0", "0", "赵小雨", "2", "0"), rows(list));
        // Tapping the name header reverses the order, so 赵小雨 comes first.
        list.findViewById(R.id.ll_name).performClick();
        settle();
        assertEquals("赵小雨", rows(list).get(0));
        // The first tap on this header puts the highest total first (赵小雨 with 2), and the second
        // tap reverses that, so 赵小雨 lands in the last row, at index 9 (3 rows × 3 texts).
        list.findViewById(R.id.ll_cri).performClick();
        settle();
        assertEquals(Arrays.asList("赵小雨", "2"), rows(list).subList(0, 2));
        list.findViewById(R.id.ll_cri).performClick();
        settle();
        assertEquals("赵小雨", rows(list).get(9));
        // a mark given elsewhere shows after a pull down
        st.add("eval_marks", Store.obj("eval_id", 990, "class_id", 101, "target", 303, "item_id", 922, "item_type", 3502,
                "mark_type", 3700, "mark_value", "5", "mark_time", Store.now()));
        // The pull reloads the list and keeps the order set by the last header tap, so 孙小杰's new 5
        // moves him to the last row.
        pull(list, 500);
        assertEquals(Arrays.asList("孙小杰", "5", "0"), rows(list).subList(9, 12));
    }

    @Test
    public void changingTheClassListsItsStudents() throws Exception {
        Activity list = studentList();
        tap(eva, "切换班级");
        Activity select = next(eva);
        // Grade index 1 is class 102, whose only student is 王小红.
        tapItem(select, R.id.pick_grade, 1);
        back(select, eva);
        back(select, list); // the tab's screen resumes with its host
        assertEquals(Arrays.asList("王小红", "0", "0"), rows(list));
    }

    @Test
    public void praisingOneStudentWithAReasonFromTheGridRaisesTheTotal() throws Exception {
        Activity list = studentList();
        tapCell(list, "刘小明", R.id.tv_mark_total);
        Activity behavior = next(list);
        // Grid cell 1 fills the reason field with its item's name, and its value comes along with
        // it.
        tapItem(behavior, R.id.gv_gridview, 1);
        assertEquals("乐于助人", ((EditText) behavior.findViewById(R.id.et_name)).getText().toString());
        tap(behavior, "奖励");
        // A successful praise closes the screen at once.
        assertTrue(behavior.isFinishing());
        back(behavior, list);
        assertEquals(Arrays.asList("刘小明", "2"), rows(list).subList(0, 2));
        Store st = SchoolServer.store();
        JSONObject mark = st.find("eval_marks", "target", 301, "item_id", 922);
        assertEquals("2", mark.getString("mark_value"));
        // Three type-3502 items exist for class 101 afterwards, which shows that choosing a grid
        // item reuses it.
        assertEquals(3, st.where("eval_items", "class_id", 101, "item_type", 3502).size());
    }

    @Test
    public void criticisingSeveralStudentsAtOnceLowersEachTotal() throws Exception {
        Activity list = studentList();
        tap(list, "批量评价");
        Activity more = next(list);
        // Check-all selects every student, and the screen opened in batch mode hides the history
        // link.
        more.findViewById(R.id.ck_checkall).performClick();
        tap(more, "确定");
        Activity behavior = next(more);
        assertFalse(texts(behavior).contains("历史记录"));
        ((EditText) behavior.findViewById(R.id.et_name)).setText("迟到");
        ((EditText) behavior.findViewById(R.id.et_value)).setText("3");
        tap(behavior, "扣分");
        back(behavior, more);
        back(more, list);
        // Each student loses 3; 赵小雨 had 2, so 2 − 3 = −1.
        assertEquals(Arrays.asList("刘小明", "-3", "0", "孙小杰", "-3", "0", "赵小雨", "-1", "0"), rows(list));
        // The new reason becomes one shared item of mark_type 3701, not one item per student.
        assertEquals(1, SchoolServer.store().where("eval_items", "item_name", "迟到", "mark_type", 3701).size());
    }

    @Test
    public void theHistoryCountsPraiseAndCriticismAndShowsTheParentsReaction() throws Exception {
        Activity list = studentList();
        tapCell(list, "刘小明", R.id.tv_mark_total);
        Activity behavior = next(list);
        tap(behavior, "历史记录");
        Activity history = next(behavior);
        // The total 0 is the praise +1 plus the criticism −1, and the marks are listed newest
        // first.
        assertEquals(Arrays.asList("刘小明", "总分", "0", "表扬", "表扬 1 次", "批评", "批评 1 次",
                "3月4日", "11:00", "上课讲话", "-1", "刘强:谢谢老师", "3月3日", "10:00", "积极发言", "+1"),
                texts(history).subList(2, texts(history).size()));
    }

    @Test
    public void theReasonAndAValueUpTo999AreNeeded() throws Exception {
        Activity list = studentList();
        tapCell(list, "赵小雨", R.id.tv_mark_total);
        Activity behavior = next(list);
        // Checks run in a fixed order (reason, then value, then the upper limit), and each failure
        // stops with its own toast.
        tap(behavior, "奖励");
        assertEquals("事由不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) behavior.findViewById(R.id.et_name)).setText("值日认真");
        tap(behavior, "奖励");
        assertEquals("评价项分值不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) behavior.findViewById(R.id.et_value)).setText("1000");
        tap(behavior, "奖励");
        assertEquals("评分最大值为999", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the next check proves a fresh toast was shown.
        ShadowToast.reset();
        ((EditText) behavior.findViewById(R.id.et_value)).setText("12345678901");
        tap(behavior, "奖励");
        assertEquals("评分最大值为999", ShadowToast.getTextOfLatestToast());
        assertFalse(behavior.isFinishing());
        // Failed checks leave the screen open and store no item.
        assertEquals(null, SchoolServer.store().find("eval_items", "item_name", "值日认真"));
    }

    @Test
    public void aClassWithoutStudentsSaysSoAndAnExpiredSessionLogsOut() throws Exception {
        // With the class's students removed, the list shows its empty-state text.
        SchoolServer.store().remove("students", "class_id", 101);
        Activity list = studentList();
        assertTrue(texts(list).contains("暂无学生"));
        // Clearing the tokens makes the next request fail as an expired session, which sends the
        // user back to the login screen.
        SchoolServer.store().table("tokens").clear();
        pull(list, 500);
        Activity login = next(list);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
    }
}
