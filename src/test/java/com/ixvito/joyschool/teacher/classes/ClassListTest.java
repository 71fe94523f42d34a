/*
 * Tests for the class list, which is reached from the class screen and the settings screen through
 * the title bar's right button. Each test works the list's grid: tapping a cell switches the
 * current class, a long press deletes one, the last cell creates one, and a second grid joins one.
 * Each result is checked in three places that must agree: the current class in prefs, the rows in
 * the SchoolServer store, and the texts still on screen.
 */
package com.ixvito.joyschool.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class list: switching the current class, deleting, creating and joining classes. */
public class ClassListTest extends ClassCase {

    /**
     * Both entry screens lead to the same list, so one helper finds its grid of classes by the
     * pick_grade id.
     */
    private static GridView grid(Activity select) {
        return (GridView) select.findViewById(R.id.pick_grade);
    }

    /** The class list, opened with the title bar's right button ("切换班级") of {@code screen}. */
    private static Activity classList(Activity screen) throws Exception {
        // The list is started by this click, so the click must come before next() looks for the
        // new activity.
        screen.findViewById(R.id.title_right).performClick();
        return next(screen);
    }

    @Test
    public void theClassScreenAndTheSettingsSwitchTheCurrentClass() throws Exception {
        Activity screen = open(TEACHER, 1);
        Activity select = classList(screen);
        tap(grid(select), "六年级1班");
        back(select, screen);
        // Tapping 六年级1班 makes class 102 current, which puts both its class id and its chat group
        // id 502 into prefs. The server must also hold the teacher among that group's users.
        assertEquals(102, prefs().getClassId());
        assertEquals("502", prefs().getGroupId());
        assertNotNull(SchoolServer.store().find("group_users", "group_id", "502", "uid", TEACHER));
        // The class screen stays open behind the list and must show the new class's name and one
        // of its members. The full text list is the failure message, so a failure shows what was
        // drawn.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("六年级1班", "王小红妈妈")));

        Activity settings = openFromHome(home, 8);
        // While class 102 is current, settings offers 退出班级. After switching back to 101 the same
        // screen shows 删除班级, so that row follows the current class.
        assertTrue(texts(settings).contains("退出班级"));
        select = classList(settings);
        tap(grid(select), "三年级2班");
        back(select, settings);
        assertEquals(101, prefs().getClassId());
        assertTrue(texts(settings).contains("删除班级"));
    }

    @Test
    public void theMasterDeletesAClassByLongPress() throws Exception {
        home = loginAsTeacher();
        // Class row 0 must be class 101: deleting it below resets the current id to 0, which only
        // happens because it was current.
        chooseClass(home, 0);
        ((MainActivity) home).selectClass(null);
        // selectClass(null) opens the class list from code instead of through the title button.
        Activity select = next(home);
        longPress(grid(select), "六年级1班");
        // For a class the teacher does not head, the long press only shows a toast, and nothing is
        // deleted.
        assertEquals("您没有权限删除该班级", ShadowToast.getTextOfLatestToast());

        longPress(grid(select), "三年级2班");
        tapInDialog("确定");
        // A confirmed delete removes class 101 from the server and its cell from the grid, where
        // cell() gives -1 for a name it cannot find. Since 101 was current, the current id drops
        // to 0.
        assertNull(SchoolServer.store().find("classes", "class_id", 101));
        assertEquals(-1, cell(grid(select), "三年级2班"));
        assertEquals(0, prefs().getClassId());
    }

    @Test
    public void aClassMasterCreatesAClass() throws Exception {
        home = loginAsTeacher();
        ((MainActivity) home).selectClass(null);
        Activity select = next(home);
        GridView grid = grid(select);
        // The add entry is the grid's last cell, after every class. getChildAt takes a child
        // index, which equals the adapter position only while the grid is scrolled to its top.
        int add = grid.getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Activity first = next(select);
        // The first step of the form takes the class-teacher role, and b_next moves on to the
        // second step.
        first.findViewById(R.id.radio_class_teacher).performClick();
        first.findViewById(R.id.b_next).performClick();
        Activity second = next(first);

        second.findViewById(R.id.ll_end_school).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so (2020, 0, 1) is 2020-01-01. That date is
        // refused with a toast because it is not later than the start date, and the same dialog is
        // used for a second try.
        end.updateDate(2020, 0, 1);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("结束日期必须晚于开始日期", ShadowToast.getTextOfLatestToast());
        // Month 6 is July, so this picks 2032-07-01, the end_date the store must hold below.
        end.updateDate(2032, 6, 1);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((EditText) second.findViewById(R.id.e_grade_c)).setText("5");
        // A class number (5) is typed but no grade is picked, so saving through the title-bar
        // button is refused with 请选择年级.
        second.findViewById(R.id.title_right).performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());

        // The grade is chosen on its own list screen; going back carries 四年级 into the form.
        second.findViewById(R.id.ll_grade_y).performClick();
        Activity grades = next(second);
        tap((ListView) grades.findViewById(R.id.list), "四年级");
        back(grades, second);
        second.findViewById(R.id.title_right).performClick();
        settle();
        // Saving asks for confirmation in a dialog before the class reaches the store.
        tapInDialog("确定");
        // Both form steps are unwound to the class list so that the new cell can be looked for
        // there.
        back(second, first);
        back(first, select);
        // The new class is found on the server by its typed name "5". It must store grade 1407,
        // the logged-in teacher as master, and the picked end date.
        JSONObject made = SchoolServer.store().find("classes", "class_name", "5");
        assertEquals(1407, made.getInt("grade"));
        assertEquals(TEACHER, made.getString("master"));
        assertEquals("2032-07-01", made.getString("end_date"));
        // The new cell's label joins the grade name, the number and 班.
        assertTrue(cell(grid(select), "四年级5班") >= 0);
    }

    @Test
    public void aTeacherAsksToJoinAClassOfTheSchool() throws Exception {
        Activity settings = open(TEACHER, 8);
        settings.findViewById(R.id.ll_joint_grade).performClick();
        Activity join = next(settings);
        GridView grid = (GridView) join.findViewById(R.id.join_grade);
        // Classes the teacher already belongs to are marked 已加入, and tapping one only shows a
        // toast.
        assertTrue(texts(grid).contains("已加入"));
        tap(grid, "三年级2班");
        assertEquals("您已加入或已申请该班级", ShadowToast.getTextOfLatestToast());

        // 一年级3班 has no tie to the teacher, so tapping it opens its info screen, which shows the
        // school's name and a teacher's name.
        tap(grid, "一年级3班");
        Activity info = next(join);
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("阳光实验小学", "王建国")));
        // The title-bar button sends the application. Both the info screen and the join list
        // finish, and the server holds an application for class 103 from this teacher.
        info.findViewById(R.id.title_right).performClick();
        settle();
        assertTrue(info.isFinishing());
        back(info, join);
        assertTrue(join.isFinishing());
        assertNotNull(SchoolServer.store().find("applications", "class_id", 103, "uid", TEACHER));

        settings.findViewById(R.id.ll_joint_grade).performClick();
        join = next(settings);
        grid = (GridView) join.findViewById(R.id.join_grade);
        // The reopened list marks 一年级3班 as 审核中. cell() gives an adapter position, so the first
        // visible position is subtracted to reach the cell's child view, which exists only while
        // the cell is on screen.
        assertTrue(texts(grid.getChildAt(cell(grid, "一年级3班") - grid.getFirstVisiblePosition())).contains("审核中"));
    }
}
