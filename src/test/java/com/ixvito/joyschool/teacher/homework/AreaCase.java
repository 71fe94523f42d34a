package com.ixvito.joyschool.teacher.homework;

import android.app.Activity;

import com.ixvito.joyschool.teacher.AppCase;

/** Tests of homework, leave, wrong questions and scores: each opens its screen from the home screen of class 101. */
abstract class AreaCase extends AppCase {

    Activity home;

    /** Logs the class master in, chooses class 101 and taps home grid item {@code item}. */
    Activity open(int item) throws Exception {
        home = chooseClass(loginAsTeacher(), 0);
        return openFromHome(home, item);
    }
}
