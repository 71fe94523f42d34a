package com.ixvito.joyschool.teacher.eval;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;

import java.util.List;

import org.robolectric.annotation.Config;

/** Ground of the evaluation tests: a tall screen so that whole lists show, and the ways to reach and work the screens. */
@Config(qualifiers = "h2000dp")
public abstract class EvalCase extends AppCase {

    /** The evaluation screen (a tab host) that {@link #studentList()} opened last. */
    static Activity eva;

    /** The seed's class master, on class 101, with the student list of the evaluation screen's "eva" tab. */
    static Activity studentList() throws Exception {
        return studentList(0);
    }

    /** The same on the class of row {@code classRow} of the class list (1: class 102, where the master is another teacher). */
    static Activity studentList(int classRow) throws Exception {
        eva = openFromHome(chooseClass(loginAsTeacher(), classRow), 9);
        return tab(eva, "eva");
    }

    /** The kindergarten's teacher (org type 306, rated by parents) and its head (role 206). */
    static final String RATED_TEACHER = "13900000001";
    static final String HEAD = "13900000002";

    /** Logs {@code mobile} in and opens the home grid's evaluation item: for the kindergarten, the parents' rates. */
    static Activity rates(String mobile) throws Exception {
        return openFromHome(login(mobile, PASSWORD), 9);
    }

    /** Taps the cell {@code cellId} of the list row that shows {@code name}, and lets it finish. */
    static void tapCell(Activity screen, String name, int cellId) {
        View button = ((View) withText(screen, name).getParent()).findViewById(cellId);
        assertTrue(!(button instanceof ImageView) || shows(button));
        button.performClick();
        settle();
    }

    static void tap(Activity screen, String text) {
        withText(screen, text).performClick();
        settle();
    }

    /** On a rating-item setting screen: adds {@code added}, renames {@code from} to {@code to}, deletes {@code deleted}. */
    static void addRenameDelete(Activity setting, String added, String from, String to, String deleted) {
        tap(setting, "添加");
        answerDialog(added, "确定");
        tapCell(setting, from, R.id.im_edit);
        answerDialog(to, "确定");
        tap(setting, "编辑");
        tapCell(setting, deleted, R.id.im_delete);
        tapInDialog("确定");
    }

    /** The texts of a list screen below its header. */
    static List<String> rows(Activity list) {
        List<String> t = texts(list);
        return t.subList(t.indexOf("评价设置") + 1, t.size());
    }
}
