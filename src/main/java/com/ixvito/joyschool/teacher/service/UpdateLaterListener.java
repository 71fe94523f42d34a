package com.ixvito.joyschool.teacher.service;

import android.content.DialogInterface;

/**
 * "Later" button of the forced-update dialog: only closes the dialog.
 */
final class UpdateLaterListener implements
        DialogInterface.OnClickListener {
    final TrafficCounterService service;

    UpdateLaterListener(TrafficCounterService trafficCounterService) {
        super();
        this.service = trafficCounterService;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
