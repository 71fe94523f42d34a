/*
 * Positive button of the delete confirmation dialog: it dismisses the dialog first, then has
 * PhotoPicturesActivity delete the photos that are currently selected.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoPicturesActivity activity;

    DeleteConfirmListener(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
        this.activity.deleteSelectedPhotos();
    }
}
