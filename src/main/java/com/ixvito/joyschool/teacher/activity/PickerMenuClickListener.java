/*
 * Handles the two buttons of the photo-source popup in PhotoPicturesActivity, and always dismisses
 * the popup first. btn_one starts image capture through ImageUtils and stores the returned path in
 * pendingPhotoPath. btn_two leaves the switch and opens LocalImageActivity with TAG 0 for a result
 * under request code 12. Any other view id does nothing after the dismiss.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.ImageUtils;

final class PickerMenuClickListener implements View.OnClickListener {
    final PhotoPicturesActivity activity;

    PickerMenuClickListener(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.popupWindow.dismiss();
        switch (paramView.getId())
        {
            default:
                return;
            case R.id.btn_one:
                PhotoPicturesActivity localPhotoPicturesActivity2 = this.activity;
                localPhotoPicturesActivity2.pendingPhotoPath = ImageUtils.captureImage(this.activity);
                return;
            case R.id.btn_two:
        }

        PhotoPicturesActivity localPhotoPicturesActivity1 = this.activity;
        Intent localIntent = new Intent(this.activity, LocalImageActivity.class);
        localPhotoPicturesActivity1.intent = localIntent;
        this.activity.intent.putExtra("TAG", 0);
        this.activity.startActivityForResult(this.activity.intent, 12);
    }
}
