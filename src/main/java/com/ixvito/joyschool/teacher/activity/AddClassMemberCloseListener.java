package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * Click handler that finishes the add-member-by-mobile activity it was created with.
 */
final class AddClassMemberCloseListener implements View.OnClickListener
{
  final AddClassMemberMobileActivity activity;
  
  AddClassMemberCloseListener(AddClassMemberMobileActivity paramAddClassMemberMobileActivity)
  {
    activity = paramAddClassMemberMobileActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.finish();
  }
}
