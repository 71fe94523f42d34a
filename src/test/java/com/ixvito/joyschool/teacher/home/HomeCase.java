package com.ixvito.joyschool.teacher.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;
import com.ixvito.joyschool.teacher.util.PreferenceStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;

/** What the home screen's tests share: a fresh install each test, and reading the dots. */
public abstract class HomeCase extends AppCase {

    /**
     * Each test starts as a fresh install on a fresh device: the process-wide state that earlier tests
     * in this JVM may have left (the app's database helper, its static flags, the chat SDK's messages) goes.
     */
    @Before
    public void freshInstall() throws Exception {
        set(DatabaseHelper.class, "instance", null);
        set(MainActivity.class, "sForeground", false);
        HmApplication.openedFromPush = false;
        Field stores = EMChatManager.class.getDeclaredField("stores");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(EMChatManager.getInstance())).clear();
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The grid items whose dot shows, by position, then "+" when the evaluation shortcut's dot shows. */
    static String dots(Activity home) {
        GridView grid = (GridView) home.findViewById(R.id.view_func);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(grid.getChildAt(i).findViewById(R.id.im_tag).getVisibility() == View.VISIBLE ? i : "");
        }
        return out.append(home.findViewById(R.id.habit_tag).getVisibility() == View.VISIBLE ? "+" : "").toString();
    }

    /** Opens a screen from the grid and comes back, so the home screen resumes. */
    static void visit(Activity home, int position) throws Exception {
        Activity screen = openFromHome(home, position);
        screen.finish();
        back(screen, home);
    }

    static PreferenceStore prefs() {
        return HmApplication.getInstance().getPreferenceStore();
    }

    static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
