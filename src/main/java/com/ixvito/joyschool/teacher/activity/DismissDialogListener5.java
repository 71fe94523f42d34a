/*
 * Negative button of a PhotoPicturesActivity dialog: it only dismisses the dialog, so no photos
 * are deleted and no state changes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final PhotoPicturesActivity activity;

    DismissDialogListener5(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
    }
}
