/*
 * Handles a pick in the option popup: the popup closes first, then btn_one writes the chinese
 * string and btn_two the english string into parentLanguageText; any other view id only closes it.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class SubjectPickListener implements View.OnClickListener {

    SubjectPickListener(AddClassMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.optionPopup.dismiss();
        switch (v.getId()) {
            case R.id.btn_one:
                activity.parentLanguageText.setText(activity.getString(R.string.chinese));
                break;
            case R.id.btn_two:
                activity.parentLanguageText.setText(activity.getString(R.string.english));
                break;
        }
    }

    final AddClassMemberActivity activity;
}
