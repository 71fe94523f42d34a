package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that finishes the add-member activity it was created with.
 */
final class AddClassMemberCloseListener implements View.OnClickListener
{
  final Activity activity;
  
  AddClassMemberCloseListener(Activity paramAddClassMemberMobileActivity)
  {
    activity = paramAddClassMemberMobileActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.finish();
  }
}
