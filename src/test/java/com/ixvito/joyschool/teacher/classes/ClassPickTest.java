/*
 * Tests for the class picker and the subject picker, as the homework form uses them (first row of
 * home grid item 4). Each check reads the summary that a picker leaves in the form's text fields.
 * Classes are toggled by their check image and confirmed with the title-bar button. Subjects are
 * added through a text dialog, and the store is checked for the new one.
 */
package com.ixvito.joyschool.teacher.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The class area's pickers, as the homework form (home grid item 4, first row) uses them. */
public class ClassPickTest extends ClassCase {

    private Activity homeworkForm() throws Exception {
        // Row 0 of the homework screen opens the form.
        return tapRow(open(TEACHER, 4), 0);
    }

    /** Opens the class picker, taps the check image of each named class, and confirms. */
    private static void pickClasses(Activity form, String... names) throws Exception {
        form.findViewById(R.id.rl_class).performClick();
        Activity picker = next(form);
        GridView grid = (GridView) picker.findViewById(R.id.select_class);
        // Both of the teacher's classes must be listed before any cell is touched.
        assertTrue(texts(grid), texts(grid).contains("三年级2班") && texts(grid).contains("六年级1班"));
        for (String name : names) {
            int at = cell(grid, name);
            // The click goes to the cell's check image rather than the cell. The first visible
            // position is subtracted because getChildAt counts only the views on screen.
            grid.getChildAt(at - grid.getFirstVisiblePosition()).findViewById(R.id.image).performClick();
        }
        // The title-bar button confirms the picks; the picker is then left for the form.
        picker.findViewById(R.id.title_right).performClick();
        back(picker, form);
    }

    @Test
    public void severalClassesArePickedAsTheTarget() throws Exception {
        Activity form = homeworkForm();
        // 三年级2班 is tapped twice and ends unpicked. That leaves one class, so the form reads 1个.
        pickClasses(form, "六年级1班", "三年级2班", "三年级2班"); // the second tap takes 三年级2班 off again
        assertEquals("1个", text(form, R.id.tv_class));
        // Confirming with nothing picked falls back to 当前班级.
        pickClasses(form); // nothing picked: the current class
        assertEquals("当前班级", text(form, R.id.tv_class));
    }

    /** Types {@code name} into the "添加科目" dialog and confirms. */
    private static void addSubject(Activity subjects, String name) {
        withText(subjects, "添加科目").performClick();
        // answerDialog types the name and presses 确定 in the dialog that 添加科目 opened.
        answerDialog(name, "确定");
    }

    @Test
    public void aSubjectIsAddedForTheClassAndPicked() throws Exception {
        Activity form = homeworkForm();
        form.findViewById(R.id.rl_subject).performClick();
        Activity subjects = next(form);
        assertTrue(texts(subjects).toString(), texts(subjects).containsAll(List.of("语文", "数学", "英语", "书法")));
        // 语文 is already listed, so adding it is refused with 该科目已存在.
        addSubject(subjects, "语文");
        assertEquals("该科目已存在", ShadowToast.getTextOfLatestToast());
        addSubject(subjects, "劳技");
        // The new subject is stored under owner_id 101, the current class.
        assertNotNull(SchoolServer.store().find("subjects", "owner_id", 101, "subject_name", "劳技"));
        // Tapping the new row picks it and carries it back into the form's subject field.
        tap((ListView) subjects.findViewById(R.id.list), "劳技");
        back(subjects, form);
        assertEquals("劳技", text(form, R.id.tv_subject));
    }
}
