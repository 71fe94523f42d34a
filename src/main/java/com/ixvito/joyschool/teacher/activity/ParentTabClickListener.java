package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class ParentTabClickListener implements View.OnClickListener {
    final AddClassMemberMobileActivity activity;

    ParentTabClickListener(AddClassMemberMobileActivity paramAddClassMemberMobileActivity){
        this.activity = paramAddClassMemberMobileActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        if ((this.activity.teacherMode) && (!this.activity.parentMode))
        {
            this.activity.memberRole = "parent";
            this.activity.teacherMode = false;
            this.activity.parentMode = true;
            this.activity.parentButton.setEnabled(false);
            this.activity.teacherButton.setEnabled(true);
            this.activity.teacherLayout.setVisibility(View.GONE);
            this.activity.parentLayout.setVisibility(View.VISIBLE);
        }
        this.activity.setupHeader();
    }
}
