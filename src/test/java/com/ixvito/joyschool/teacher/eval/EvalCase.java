package com.ixvito.joyschool.teacher.eval;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.AppCase;

import java.util.List;
import java.util.function.Predicate;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        ((View) withText(screen, name).getParent()).findViewById(cellId).performClick();
        settle();
    }

    static void tap(Activity screen, String text) {
        withText(screen, text).performClick();
        settle();
    }

    /** Taps item {@code position} of the grid or list {@code id}. */
    static void pick(Activity screen, int id, int position) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(id);
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        settle();
    }

    /** Drags a finger {@code dy} pixels down (negative: up) over the view and lets go. */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 50 : 600;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y + dy, 0));
        settle();
    }

    /** The latest dialog that is showing. */
    static Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog is showing");
    }

    /** Types {@code text} into the latest dialog's field and taps its button {@code button}. */
    static void answerDialog(String text, String button) {
        ((EditText) first(dialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        inDialog(button).performClick();
        settle();
    }

    /** The view on the latest dialog whose text is {@code text}. */
    static TextView inDialog(String text) {
        return (TextView) first(dialog().getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view, in layout order, that matches. */
    static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a list screen below its header. */
    static List<String> rows(Activity list) {
        List<String> t = texts(list);
        return t.subList(t.indexOf("评价设置") + 1, t.size());
    }
}
