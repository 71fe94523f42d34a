/*
 * Handles the gender popup on PersonalActivity. Every click dismisses the popup, and the three
 * option buttons write unassigned, female or male into sexView and then call uploadProfile.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class PersonalGenderDialogListener
  implements View.OnClickListener
{
  final PersonalActivity activity;
  
  PersonalGenderDialogListener(PersonalActivity paramPersonalActivity)
  {
    activity = paramPersonalActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.optionPopup.dismiss();
    switch (paramView.getId())
    {
    case R.id.btn_one:
      activity.sexView.setText(activity.getString(R.string.unassigned));
      activity.uploadProfile();
      break;
    case R.id.btn_two:
      activity.sexView.setText(activity.getString(R.string.female));
      activity.uploadProfile();
      break;
    case R.id.btn_three:
      activity.sexView.setText(activity.getString(R.string.male));
      activity.uploadProfile();
      break;
    // Clicks from any other view only close the popup, with no text change and no upload.
    default:
      break;
    }
  }
}
