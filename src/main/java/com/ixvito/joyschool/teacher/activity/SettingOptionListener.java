/*
 * Handles a choice in the push-setting popup: the popup closes, then pushMode is set to 100 for
 * btn_one or 101 for btn_two before submitItems is called.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class SettingOptionListener implements View.OnClickListener {

    SettingOptionListener(EvaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.btn_one:
                // pushMode must be set before submitItems because SettingSaveTask's mode 1 sends
                // activity.pushMode. Any other id only closes the popup.
                activity.pushMode = 100;
                EvaSettingActivity.submitItems(activity);
                break;
            case R.id.btn_two:
                activity.pushMode = 101;
                EvaSettingActivity.submitItems(activity);
                break;
        }
    }

    final EvaSettingActivity activity;
}
