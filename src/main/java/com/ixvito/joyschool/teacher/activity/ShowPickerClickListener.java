/*
 * Starts a new upload round in PhotoPicturesActivity. It resets uploadCount to 0 and sets
 * uploading, which UploadPhotosTask checks before each file. It then shows an OptionPopupWindow
 * with take-photo and local-album buttons at the bottom of the main view; clicks on those buttons
 * go to the activity's clickListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.Gravity;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;

final class ShowPickerClickListener implements View.OnClickListener {
    final PhotoPicturesActivity activity;

    ShowPickerClickListener(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.uploadCount = 0;
        this.activity.uploading = true;
        OptionPopupWindow localOptionPopupWindow = new OptionPopupWindow(this.activity, this.activity.clickListener, this.activity.getString(R.string.take_photo), this.activity.getString(R.string.local_album), null);
        this.activity.popupWindow = localOptionPopupWindow;
        localOptionPopupWindow = this.activity.popupWindow;
        View localView = this.activity.findViewById(R.id.main);
        localOptionPopupWindow.showAtLocation(localView, Gravity.BOTTOM, 0, 0);
    }
}
