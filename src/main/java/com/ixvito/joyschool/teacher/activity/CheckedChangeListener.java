/*
 * Copies the checkbox state into the stored service-protocol flag on every change, writing true
 * when checked and false when unchecked.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    CheckedChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.settings.setServiceProtocol(true);
        } else {
            activity.settings.setServiceProtocol(false);
        }
    }
}
