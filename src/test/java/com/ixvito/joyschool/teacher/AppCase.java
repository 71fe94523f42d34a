package com.ixvito.joyschool.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.SchoolServer;

import com.easemob.chat.EMChatManager;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;

import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Common ground of the app's tests: the stand-in server in-process, with the JVM's proxy setting
 * pointing the app's fixed addresses at it, and the means to let the app's work finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /** A fresh server from the seed, with the JVM's proxy setting pointing the app's fixed addresses at it. */
    public static void startServer() throws Exception {
        int port = SchoolServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Each test starts as a fresh install on a fresh device against a fresh server: the process-wide
     * state that earlier tests in this JVM may have left (the app's database helper, its static flags,
     * the chat SDK's messages) goes.
     */
    @Before
    public void startFresh() throws Exception {
        startServer();
        setStatic(DatabaseHelper.class, "instance", null);
        setStatic(MainActivity.class, "sForeground", false);
        HmApplication.openedFromPush = false;
        Field stores = EMChatManager.class.getDeclaredField("stores");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(EMChatManager.getInstance())).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @AfterClass
    public static void stopServer() {
        SchoolServer.stop();
    }

    /** Runs the main looper, timers included, until it and the app's background work stay quiet. */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 5; i++) {
            main.idleFor(Duration.ofMillis(100));
            boolean idle = main.isIdle() && main.getNextScheduledTaskTime().toMillis() == 0;
            quiet = idle && !appWorking() ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Whether a thread other than this one is running the app's code (a task or a thread it started). */
    private static boolean appWorking() {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread() || entry.getKey().getState() == Thread.State.WAITING) {
                continue;
            }
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.ixvito.joyschool.teacher.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The seed's class master of class 101, and the password of every seeded teacher. */
    public static final String TEACHER = "13800000001";
    public static final String PASSWORD = "123456";

    /** Starts the app as its launcher does: the activity of the manifest's MAIN/LAUNCHER filter. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** From the program's start to the home screen: intro pages on a first run, then the login form. */
    public static Activity login(String mobile, String password) throws ClassNotFoundException {
        Activity screen = next(launch());
        if (!(screen instanceof LoginActivity)) {
            ((ViewPager) screen.findViewById(R.id.s_viewPage)).setCurrentItem(2);
            screen.findViewById(R.id.btn_start).performClick();
            screen = next(screen);
        }
        ((EditText) screen.findViewById(R.id.e_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.e_password)).setText(password);
        ((CheckBox) screen.findViewById(R.id.readProtocol)).setChecked(true);
        screen.findViewById(R.id.b_login).performClick();
        settle();
        Activity home = next(screen);
        return home == null ? screen : home;
    }

    /** Logs the seed's class master in and returns the home screen. */
    public static Activity loginAsTeacher() throws ClassNotFoundException {
        return login(TEACHER, PASSWORD);
    }

    /** Chooses the current class from the home screen: its title opens the class list, and row {@code position} is tapped. */
    public static Activity chooseClass(Activity home, int position) throws ClassNotFoundException {
        ((MainActivity) home).selectClass(home.findViewById(R.id.tv_title));
        Activity select = next(home);
        GridView grid = (GridView) select.findViewById(R.id.pick_grade);
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
        return back(select, home);
    }

    /**
     * Taps item {@code position} of the home screen's grid (0 notices, 1 class and chat, 2 albums,
     * 3 leave, 4 homework, 5 roll call, 6 wrong questions, 7 news, 8 class settings, 9 evaluation)
     * and returns the screen it opens, or null.
     */
    public static Activity openFromHome(Activity home, int position) throws ClassNotFoundException {
        GridView grid = (GridView) home.findViewById(R.id.view_func);
        grid.performItemClick(grid.getChildAt(position), position, position);
        settle();
        return next(home);
    }

    /** Creates and shows the activity that {@code from} started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return show(type, intent);
    }

    /** Creates and shows the activity of tab {@code tag} of a TabActivity (Robolectric's TabHost only keeps the intent). */
    @SuppressWarnings("unchecked")
    public static Activity tab(Activity host, String tag) throws ClassNotFoundException {
        Intent intent = shadowOf(shadowOf(((android.app.TabActivity) host).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
        return show((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static Activity show(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /**
     * Goes back from {@code finished} (which has finished) to {@code previous}, as Android would:
     * the result goes to {@code previous} if it asked for one, and {@code previous} resumes.
     */
    public static Activity back(Activity finished, Activity previous) {
        ShadowActivity shadow = shadowOf(finished);
        ShadowActivity.IntentForResult request = shadowOf(previous).getNextStartedActivityForResult();
        if (request != null) {
            shadowOf(previous).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
        ActivityController<? extends Activity> controller = CONTROLLERS.get(previous);
        if (controller != null) {
            controller.pause().resume();
        }
        settle();
        return previous;
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, null);
        return out;
    }

    /** The shown view whose text is exactly {@code text}. */
    public static View withText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), new ArrayList<>(), found);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, views);
            }
        }
    }
}
