package com.ixvito.joyschool.teacher.activity;

import android.view.View;

/**
 * Opens the add-item dialog on each click. This listener holds no state besides the activity.
 */
final class ReloadClickListener implements View.OnClickListener {

    ReloadClickListener(EvaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EvaSettingActivity.showAddDialog(activity);
    }

    final EvaSettingActivity activity;
}
