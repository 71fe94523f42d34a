/*
 * Walks the add-member flow from class 101's class screen. The first screen looks up a parent by
 * mobile or a teacher by name, and a form then collects the remaining fields and submits.
 * addScreen sets classScreen, which submit returns to, so each test must call addScreen first.
 * Results are checked both in SchoolServer's store and in the text of the reloaded class screen.
 */
package com.ixvito.joyschool.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.AddClassMemberActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Adding parents and teachers to class 101 from the class screen's add cell. */
public class AddMemberTest extends ClassCase {

    /**
     * Set by addScreen; submit needs it to step back to the class screen.
     */
    private Activity classScreen;

    /** The class screen's add cell: the first step, by mobile (parent) or by name (teacher). */
    private Activity addScreen() throws Exception {
        classScreen = open(TEACHER, 1);
        // The add cell is found by its label text. The grid is scrolled if the cell is not
        // visible.
        tap((GridView) classScreen.findViewById(R.id.pull_refresh_grid), "预设家长信息");
        return next(classScreen);
    }

    /** Opens a wheel from {@code field} and takes its first row. */
    private void wheel(Activity form, int field) throws Exception {
        click(form, field);
        Activity wheel = next(form);
        click(wheel, R.id.btn_done);
        back(wheel, form);
    }

    /** "Add" on the form; after the success toast both screens close and the class screen reloads. */
    private void submit(Activity form, Activity mobile) {
        // A single tap on title_right must close both the form and the lookup screen, in that
        // order, before the class screen shows again.
        click(form, R.id.title_right);
        back(form, mobile);
        back(mobile, classScreen);
    }

    private static JSONObject member(String uid) {
        return SchoolServer.store().find("members", "class_id", 101, "uid", uid);
    }

    @Test
    public void aParentWithAnAccountIsAddedByMobile() throws Exception {
        Activity mobile = addScreen();
        type(mobile, R.id.e_mobile, "13600000001");
        // For a mobile that already has an account, title_right leads to the form with the
        // account's name filled in and not editable.
        click(mobile, R.id.title_right);
        Activity form = next(mobile);
        assertTrue(form instanceof AddClassMemberActivity);
        assertEquals("周洋", ((EditText) form.findViewById(R.id.e_parent_name)).getText().toString());
        assertFalse(form.findViewById(R.id.e_parent_name).isEnabled());
        type(form, R.id.e_student_name, "周小凡");
        wheel(form, R.id.t_parent_identity);
        submit(form, mobile);
        assertEquals("添加成员成功", ShadowToast.getTextOfLatestToast());
        // The first wheel row is stored as relation "901", and the class screen then lists the
        // student together with the parent's role.
        assertEquals("901", member("13600000001").getString("relation"));
        assertTrue(texts(classScreen).contains("周小凡爸爸"));
    }

    @Test
    public void aNewParentIsInvitedBySms() throws Exception {
        Activity mobile = addScreen();
        type(mobile, R.id.e_mobile, "13712345678");
        // For an unknown mobile, the search button leads to the form, where the parent's name has
        // to be typed.
        click(mobile, R.id.b_seacher);
        Activity form = next(mobile);
        type(form, R.id.e_parent_name, "钱红");
        type(form, R.id.e_student_name, "钱小多");
        wheel(form, R.id.t_parent_identity);
        // The second button of the language popup ends up stored as "1101" on the new user.
        click(form, R.id.t_parent_language);
        popup(R.id.btn_two);
        submit(form, mobile);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("系统将以短信通知对方下载客户端"));
        JSONObject user = SchoolServer.store().user("13712345678");
        assertEquals("钱红", user.getString("true_name"));
        assertEquals("1101", user.getString("language"));
        assertNotNull(member("13712345678"));
        assertTrue(texts(classScreen).contains("钱小多爸爸"));
    }

    @Test
    public void aTeacherOfTheSchoolIsFoundByName() throws Exception {
        Activity mobile = addScreen();
        click(mobile, R.id.b_teacher);
        type(mobile, R.id.e_teacher_name, "王");
        click(mobile, R.id.b_seacher);
        // Searching by the single character "王" lists the matching teachers of the school.
        ListView found = (ListView) mobile.findViewById(R.id.list);
        tap(found, "王建国");
        Activity form = next(mobile);
        // A teacher picked from the search has a name field that cannot be edited.
        assertFalse(form.findViewById(R.id.t_teacher_name).isEnabled());
        submit(form, mobile);
        assertEquals("添加成员成功", ShadowToast.getTextOfLatestToast());
        assertEquals("805", member("13800000003").getString("member_type"));
    }

    @Test
    public void aTeacherNotFoundIsAddedAsANewTeacher() throws Exception {
        Activity mobile = addScreen();
        click(mobile, R.id.b_teacher);
        type(mobile, R.id.e_teacher_name, "钱多多");
        click(mobile, R.id.b_seacher);
        // A name with no match shows rl_none, whose button opens the form for a new teacher.
        assertEquals(View.VISIBLE, mobile.findViewById(R.id.rl_none).getVisibility());
        click(mobile, R.id.btn_add_teacher);
        Activity form = next(mobile);
        type(form, R.id.e_teacher_mobile, "13712340000");
        click(form, R.id.t_teacher_gender);
        popup(R.id.btn_two);
        wheel(form, R.id.t_teacher_subject);
        submit(form, mobile);
        JSONObject m = member("13712340000");
        // The first subject wheel row is stored as "1001", and the second gender popup button as
        // "1".
        assertEquals("1001", m.getString("subject_code"));
        assertEquals("1", SchoolServer.store().user("13712340000").getString("gender"));
        assertTrue(texts(classScreen).contains("语文老师"));
    }

    @Test
    public void inputChecksAndServerRefusals() throws Exception {
        Activity mobile = addScreen();
        click(mobile, R.id.title_right);
        // The mobile is checked in order: first empty, then not 11 digits long.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(mobile, R.id.e_mobile, "1370000");
        click(mobile, R.id.title_right);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());

        type(mobile, R.id.e_mobile, "13700000001"); // already the father of 刘小明
        click(mobile, R.id.title_right);
        Activity form = next(mobile);
        // The form checks come in order: student name, then parent identity. Only then is the
        // server asked, and it refuses a parent already in the class while the form stays open.
        click(form, R.id.title_right);
        assertEquals("学生姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.e_student_name, "刘小明");
        click(form, R.id.title_right);
        assertEquals("家长身份不能为空", ShadowToast.getTextOfLatestToast());
        wheel(form, R.id.t_parent_identity);
        click(form, R.id.title_right);
        assertEquals("该家长已在班级中", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
