/*
 * Handles the language popup on PersonalActivity. Every click dismisses it, and the first two
 * buttons set languageView to Chinese or English before calling uploadProfile.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class PersonalLanguageDialogListener
  implements View.OnClickListener
{
  final PersonalActivity activity;
  
  PersonalLanguageDialogListener(PersonalActivity paramPersonalActivity)
  {
    activity = paramPersonalActivity;
  }
  
  public final void onClick(View paramView)
  {
    activity.optionPopup.dismiss();
    switch (paramView.getId())
    {
    case R.id.btn_one:
      activity.languageView.setText(activity.getString(R.string.chinese));
      activity.uploadProfile();
      break;
    case R.id.btn_two:
      activity.languageView.setText(activity.getString(R.string.english));
      activity.uploadProfile();
      break;
    // Other view ids just close the popup without uploading.
    default:
      break;
    }
  }
}
