/*
 * Handles the update dialog's confirm button: it stops TrafficCounterService, dismisses the dialog
 * and downloads the given URL with ApkDownloadThread.
 */
package com.ixvito.joyschool.teacher.service;

import android.content.DialogInterface;
import android.content.Intent;

final class UpdateConfirmListener implements
        DialogInterface.OnClickListener {
    final TrafficCounterService service;
    private final String apkUrl;

    UpdateConfirmListener(TrafficCounterService trafficCounterService,
            String apkUrl) {
        super();
        this.service = trafficCounterService;
        this.apkUrl = apkUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.service, TrafficCounterService.class);
        this.service.stopService(intent);
        dialog.dismiss();
        // The application context is passed because the service is being stopped. The thread
        // object runs as the Runnable of a new Thread.
        ApkDownloadThread t = new ApkDownloadThread(
                this.apkUrl, this.service.getApplicationContext());
        new Thread(t).start();
    }
}
