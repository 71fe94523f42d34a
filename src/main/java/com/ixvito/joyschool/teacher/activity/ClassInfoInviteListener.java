package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class ClassInfoInviteListener implements View.OnClickListener {

    ClassInfoInviteListener(ClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.intent = new Intent(activity, InvitationParentActivity.class);
        // If ClassCodeTask has not yet filled the view, whatever text the view currently holds is
        // sent.
        activity.intent.putExtra("class_code", activity.classCodeText.getText().toString());
        activity.startActivity(activity.intent);
    }

    private final ClassInfoActivity activity;
}
