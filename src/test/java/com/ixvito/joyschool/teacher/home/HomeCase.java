package com.ixvito.joyschool.teacher.home;

import android.app.Activity;

import com.ixvito.joyschool.teacher.AppCase;

/** What the home screen's tests share: visiting a screen and coming back. */
public abstract class HomeCase extends AppCase {

    /** Opens a screen from the grid and comes back, so the home screen resumes. */
    static void visit(Activity home, int position) throws Exception {
        Activity screen = openFromHome(home, position);
        screen.finish();
        back(screen, home);
    }
}
