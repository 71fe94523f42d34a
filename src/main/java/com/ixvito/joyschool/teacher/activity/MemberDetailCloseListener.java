package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class MemberDetailCloseListener implements View.OnClickListener {

    MemberDetailCloseListener(ClassMemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Finishes ClassMemberDetailActivity; no result is set here.
        activity.finish();
    }

    private final ClassMemberDetailActivity activity;
}
