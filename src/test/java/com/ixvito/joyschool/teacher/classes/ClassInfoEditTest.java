/*
 * Edits class 101 as its master by going from settings (home item 8) to class info and then to its
 * edit screen. It checks what SchoolServer's store and the info screen show after a save, and that
 * a refused save leaves the form as it was. editScreen sets info, which a successful save returns
 * to.
 */
package com.ixvito.joyschool.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing class 101's information from its class info screen, handing over the master role. */
public class ClassInfoEditTest extends ClassCase {

    private Activity info;

    /** Settings, class info, then its "修改" button. */
    private Activity editScreen() throws Exception {
        Activity settings = open(TEACHER, 8);
        settings.findViewById(R.id.ll_grage_info).performClick();
        info = next(settings);
        info.findViewById(R.id.title_right).performClick();
        return next(info);
    }

    /**
     * month is zero-based as in DatePickerDialog, so (2024, 1, 1) is stored as "2024-02-01".
     */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The master field opens the school's teachers; {@code name} is chosen and confirmed. */
    private static void pickMaster(Activity edit, String name) throws Exception {
        edit.findViewById(R.id.t_master_name).performClick();
        Activity teachers = next(edit);
        ListView list = (ListView) teachers.findViewById(R.id.list);
        // The current master 张伟 must not be offered. cell scrolls the whole list before returning
        // -1.
        assertEquals(-1, cell(list, "张伟"));
        tap(list, name);
        tapInDialog("确定");
        back(teachers, edit);
    }

    @Test
    public void theMasterEditsTheClassAndHandsItOver() throws Exception {
        Activity edit = editScreen();
        EditText name = edit.findViewById(R.id.e_class); // at most 16, a Chinese character counts 2
        // Eight characters reach the length limit. Replacing the last one keeps the length the
        // same and is accepted.
        name.setText("一二三四五六七八");
        name.getText().replace(7, 8, "九");
        assertEquals("一二三四五六七九", name.getText().toString());
        name.setText("8班");
        pickDate(edit, R.id.t_start_school, 2024, 1, 1);
        // An end date before the start date is rejected with a toast. A valid end date is picked
        // afterwards.
        pickDate(edit, R.id.t_end_school, 2024, 0, 1);
        assertEquals("结束日期必须晚于开始日期", ShadowToast.getTextOfLatestToast());
        pickDate(edit, R.id.t_end_school, 2030, 6, 1);
        edit.findViewById(R.id.t_grade).performClick();
        Activity grades = next(edit);
        tap((ListView) grades.findViewById(R.id.list), "四年级");
        back(grades, edit);
        pickMaster(edit, "李娜");
        edit.findViewById(R.id.c_stay_class).performClick(); // the old master stays in the class
        edit.findViewById(R.id.title_right).performClick();
        settle();
        back(edit, info);

        JSONObject c = SchoolServer.store().find("classes", "class_id", 101);
        assertEquals("8班", c.getString("class_name"));
        // Choosing "四年级" stores grade 1407, and the master becomes 李娜's mobile.
        assertEquals(1407, c.getInt("grade"));
        assertEquals("2024-02-01", c.getString("start_date"));
        assertEquals("13800000002", c.getString("master"));
        // Because c_stay_class was ticked, the old master's member row 401 remains, now with type
        // "805".
        assertEquals("805", SchoolServer.store().find("members", "member_id", 401).getString("member_type"));
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("8班", "四年级", "李娜", "2024-2-1至2030-7-1")));
        // The saved class name in prefs joins the grade and the new name.
        assertEquals("四年级8班", prefs().getClassName());
    }

    @Test
    public void aRefusedUpdateKeepsTheOldMaster() throws Exception {
        Activity edit = editScreen();
        pickMaster(edit, "王建国");
        // The class is removed from the store between opening the form and saving. The save is
        // then refused, and the form still shows the old master and his mobile.
        SchoolServer.store().remove("classes", "class_id", 101); // deleted meanwhile
        edit.findViewById(R.id.title_right).performClick();
        settle();
        assertEquals("班级不存在或您已不在该班级", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(edit).containsAll(List.of("张伟", "13800000001")));
    }
}
