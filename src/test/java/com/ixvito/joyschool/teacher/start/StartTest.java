/*
 * Launches the app's launcher activity and follows where the splash screen leads. The first launch
 * goes to three intro pages, whose start button is hidden on page 1 and shown on page 2, the last,
 * and then to login. A second launch in the same test goes straight to login.
 */
package com.ixvito.joyschool.teacher.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixvito.joyschool.teacher.AppCase;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.HelpActivity;
import com.ixvito.joyschool.teacher.activity.LoginActivity;

import org.junit.Test;

/** The start: the launcher's splash screen leads to the intro pages once, and to the login form after that. */
public class StartTest extends AppCase {

    @Test
    public void firstRunShowsTheThreeIntroPagesThenTheLoginForm() throws Exception {
        Activity help = next(launch());
        assertTrue(help instanceof HelpActivity);
        ViewPager pages = (ViewPager) help.findViewById(R.id.s_viewPage);
        View start = help.findViewById(R.id.btn_start);
        assertEquals(3, pages.getAdapter().getCount());
        // Page index 1 hides the start button; index 2, the last of three, shows it.
        pages.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertTrue(next(help) instanceof LoginActivity);
    }

    @Test
    public void laterRunGoesStraightToTheLoginForm() throws Exception {
        // The first launch runs only so that the intro counts as seen, and the second must then
        // skip it.
        next(launch());
        assertTrue(next(launch()) instanceof LoginActivity);
    }
}
