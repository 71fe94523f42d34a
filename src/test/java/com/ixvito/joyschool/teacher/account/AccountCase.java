package com.ixvito.joyschool.teacher.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.SchoolServer;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Ways into the account screens, and the app's dialogs as a person sees them. */
abstract class AccountCase extends AppCase {

    /** Each test begins again from the seed. */
    @Before
    public void freshServer() throws Exception {
        System.setProperty("http.proxyPort", String.valueOf(SchoolServer.start(0)));
    }

    private ServiceController<? extends Service> service;

    /** Runs the service the splash screen asked for last, as Android would start it. */
    @SuppressWarnings("unchecked")
    Service runStartedService() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // a device names its network
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        settle();
        return service.get();
    }

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** The login form, reached from the program's start (an empty phone number stops at the form). */
    static Activity form() throws Exception {
        return login("", "");
    }

    /** Logs the teacher in and taps the avatar on the home screen: the settings screen. */
    static Activity settings() throws Exception {
        Activity home = loginAsTeacher();
        home.findViewById(R.id.im_avater).performClick();
        return next(home);
    }

    /** Taps the view {@code id}; returns the screen it opens. */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        settle();
        return next(from);
    }

    /** Leaves a screen that has finished, as Android does: it is paused, then the screen under it comes back. */
    static Activity leave(Activity finished, Activity previous) {
        new Instrumentation().callActivityOnPause(finished);
        return back(finished, previous);
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), out, null);
        return out;
    }

    /** Taps the view showing {@code text} in the dialog shown last. */
    static void tapInDialog(String text) {
        List<View> views = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), new ArrayList<>(), views);
        for (View v : views) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the dialog: " + dialogTexts());
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }
}
