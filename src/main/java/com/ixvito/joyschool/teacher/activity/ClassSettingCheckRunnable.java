package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.util.StringUtil;

final class ClassSettingCheckRunnable implements Runnable {

    ClassSettingCheckRunnable(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.currentMemberId = activity.getCurrentMemberId();
        // A non-blank member id selects view state 1, and a blank id selects state 2.
        if(!StringUtil.isBlank(activity.currentMemberId)) {
            activity.updateViewState(1);
        }else {
            activity.updateViewState(2);
        }
    }

    private final ClassSettingActivity activity;
}
