/*
 * Receives upload messages on the handler's thread and updates PhotoPicturesActivity's upload UI.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PhotoHandler extends Handler {
    final PhotoPicturesActivity activity;

    PhotoHandler(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        // Message 100 refreshes the remaining-count label from uploadCount and sets the wheel to
        // arg1. Message 2000 leaves the switch and runs the finish steps below. Any other code is
        // ignored.
        switch (paramMessage.what)
        {
            default:
                return;
            case 100:
                this.activity.picCountView.setText("剩余" + this.activity.uploadCount + "张");
                this.activity.progressWheel.setProgress(paramMessage.arg1);
                return;
            case 2000:
        }
        // Finishing empties uploadPaths, hides the wheel and the count label, reloads photos with
        // loadPhotos(3) and broadcasts the album action with key=true. UploadPhotosTask sends 2000
        // for every outcome except a logout.
        this.activity.uploadPaths.clear();
        this.activity.progressWheel.setVisibility(View.GONE);
        this.activity.picCountView.setVisibility(View.GONE);
        this.activity.loadPhotos(3);
        PhotoPicturesActivity localPhotoPicturesActivity = this.activity;
        Intent localIntent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Album");
        localPhotoPicturesActivity.intent = localIntent;
        this.activity.intent.putExtra("key", true);
        this.activity.sendBroadcast(this.activity.intent);
    }
}
