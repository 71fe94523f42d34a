package com.ixvito.joyschool.teacher.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Ways into the account screens, the splash screen's service, and leaving a screen as Android does. */
abstract class AccountCase extends AppCase {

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

    /** Leaves a screen that has finished, as Android does: it is paused, then the screen under it comes back. */
    static Activity leave(Activity finished, Activity previous) {
        new Instrumentation().callActivityOnPause(finished);
        return back(finished, previous);
    }
}
