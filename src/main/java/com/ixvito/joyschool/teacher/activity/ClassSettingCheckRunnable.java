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
            ClassSettingActivity.updateStateLayout(activity, 1);
        }else {
            ClassSettingActivity.updateStateLayout(activity, 2);
        }
    }

    private final ClassSettingActivity activity;
}
