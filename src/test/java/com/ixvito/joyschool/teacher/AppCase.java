package com.ixvito.joyschool.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.SchoolServer;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;
import com.ixvito.joyschool.teacher.util.PreferenceStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Common ground of the app's tests: the stand-in server in-process, with the JVM's proxy setting
 * pointing the app's fixed addresses at it, the means to let the app's work finish, and the ways
 * through the screens (taps, gestures, dialogs, pushes and chat messages) that the areas share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /**
     * Each test starts as a fresh install on a fresh device against a fresh server from the seed (the JVM's
     * proxy setting points the app's fixed addresses at it): the process-wide state that earlier tests in
     * this JVM may have left (the app's database helper, its static flags, the chat SDK's messages) goes.
     */
    @Before
    public void startFresh() throws Exception {
        int port = SchoolServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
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

    /**
     * Runs the main looper, timers included, until it and the app's background work stay quiet: no thread
     * in the app's code, and nothing queued or running on the AsyncTask pool (a task whose thread has not
     * reached the app's code yet counts too). While the pool is busy it waits on past its usual bound.
     */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; quiet < 5 && (i < 400 || busy(pool) && i < 4000); i++) {
            main.idleFor(Duration.ofMillis(100));
            boolean idle = main.isIdle() && main.getNextScheduledTaskTime().toMillis() == 0;
            quiet = idle && !busy(pool) && !appWorking() ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean busy(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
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
        tapItem(select, R.id.pick_grade, position);
        return back(select, home);
    }

    /**
     * Taps item {@code position} of the home screen's grid (0 notices, 1 class and chat, 2 albums,
     * 3 leave, 4 homework, 5 roll call, 6 wrong questions, 7 news, 8 class settings, 9 evaluation)
     * and returns the screen it opens, or null.
     */
    public static Activity openFromHome(Activity home, int position) throws ClassNotFoundException {
        tapItem(home, R.id.view_func, position);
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
        View found = shownWithText(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        return found;
    }

    private static View shownWithText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), found);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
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

    /** The first view under {@code view} (itself included), in layout order, that matches, or null. */
    public static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view under {@code root} that shows {@code text}, shown or not, or null. */
    public static View withTextIn(View root, String text) {
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The text of the view {@code id}. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types {@code text} into the field {@code id}. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view {@code id} and lets it finish. */
    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** Taps the view {@code id}; returns the screen it opens, or null. */
    public static Activity open(Activity from, int id) throws ClassNotFoundException {
        click(from, id);
        return next(from);
    }

    /** Taps item {@code position} of the list or grid {@code id} and lets it finish. */
    public static void tapItem(Activity screen, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The screen's pull-to-refresh list. */
    public static ListView listOf(Activity screen) {
        return (ListView) screen.findViewById(R.id.pull_refresh_list);
    }

    /** The screen's pull-to-refresh grid. */
    public static GridView gridOf(Activity screen) {
        return (GridView) screen.findViewById(R.id.pull_refresh_grid);
    }

    /** Taps row {@code position} of the screen's pull-to-refresh list; returns the screen it opens, or null. */
    public static Activity tapRow(Activity screen, int position) throws ClassNotFoundException {
        tapItem(screen, R.id.pull_refresh_list, position);
        return next(screen);
    }

    /**
     * A finger pulls the screen's pull-to-refresh list by {@code dy} pixels and lets go: down (dy &gt; 0) at the
     * list's top refreshes, up at its end loads the next page. The list is scrolled there first.
     */
    public static void pull(Activity screen, float dy) {
        View layout = screen.findViewById(R.id.pull_refresh_layout);
        AbsListView list = (AbsListView) first(layout, v -> v instanceof AbsListView);
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        settle();
        drag(layout, dy > 0 ? 50 : 600, dy);
    }

    /** A finger drags over the view from height {@code fromY} by {@code dy} pixels (negative: up) and lets go. */
    public static void drag(View view, float fromY, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, fromY + dy, 0));
        settle();
    }

    /** Taps view {@code id} of the popup window shown last and lets it finish. */
    public static void popup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        settle();
    }

    /** The dialog shown last, if it is still showing, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts a person sees on the dialog, in layout order. */
    public static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out, null);
        return out;
    }

    /** Taps the shown view whose text is {@code text} on the dialog shown last, and lets it finish. */
    public static void tapInDialog(String text) {
        View found = shownWithText(dialog().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog: " + texts(dialog()));
        }
        found.performClick();
        settle();
    }

    /** Types {@code text} into the field of the dialog shown last and taps its button {@code button}. */
    public static void answerDialog(String text, String button) {
        ((EditText) first(dialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(text);
        tapInDialog(button);
    }

    /** The app's preferences. */
    public static PreferenceStore prefs() {
        return HmApplication.getInstance().getPreferenceStore();
    }

    /** The home grid items whose dot shows, by position, then "+" when the evaluation shortcut's dot shows. */
    public static String dots(Activity home) {
        GridView grid = (GridView) home.findViewById(R.id.view_func);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(shows(grid.getChildAt(i).findViewById(R.id.im_tag)) ? i : "");
        }
        return out.append(shows(home.findViewById(R.id.habit_tag)) ? "+" : "").toString();
    }

    /** Whether a dot is visible and has a picture to draw. */
    public static boolean shows(View dot) {
        return dot.getVisibility() == View.VISIBLE && ((ImageView) dot).getDrawable() != null;
    }

    /** The push service's broadcast to the app's push receiver, with the push's extra JSON. */
    public static void push(String action, String extra) {
        Intent intent = new Intent(action);
        intent.addCategory("com.ixvito.joyschool.teacher");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** A chat message of class 101 from the parent {@code mobile}, handed to this device as the chat cloud would. */
    public static EMMessage arrive(String mobile, MessageBody body, boolean group) throws Exception {
        EMMessage stored = EMChatManager.getInstance().deliverIncoming(EaseIdUtil.toEaseId(mobile),
                message(mobile, body, group ? "501" : null, 101));
        settle();
        return stored;
    }

    /** A chat message as the parent's app makes it: class and sender attributes, to group 501, a user or nobody. */
    public static EMMessage message(String mobile, MessageBody body, String to, int classId) {
        String name = body.getClass().getSimpleName();
        EMMessage m = EMMessage.createSendMessage(name.startsWith("Text") ? EMMessage.Type.TXT : name.startsWith("Image")
                ? EMMessage.Type.IMAGE : name.startsWith("Voice") ? EMMessage.Type.VOICE : EMMessage.Type.FILE);
        m.addBody(body);
        m.setAttribute("class_id", classId);
        m.setAttribute("mobile", mobile);
        if ("501".equals(to)) {
            m.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (to != null) {
            m.setReceipt(to);
        }
        return m;
    }
}
