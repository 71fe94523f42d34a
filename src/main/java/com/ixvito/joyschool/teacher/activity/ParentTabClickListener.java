/*
 * Switches AddClassMemberMobileActivity to its parent tab. Only while isNew is true and flag is
 * false does it set mode to "parent", clear isNew, set flag, disable the parent button, enable the
 * teacher button and show the parent layout in place of the teacher layout. setupHeader runs on
 * every click, whether or not that switch happened.
 */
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
        if ((this.activity.isNew) && (!this.activity.flag))
        {
            this.activity.mode = "parent";
            this.activity.isNew = false;
            this.activity.flag = true;
            this.activity.parentButton.setEnabled(false);
            this.activity.teacherButton.setEnabled(true);
            this.activity.teacherLayout.setVisibility(View.GONE);
            this.activity.parentLayout.setVisibility(View.VISIBLE);
        }
        this.activity.setupHeader();
    }
}
