/*
 * Listener for the two buttons of the portrait-source popup. It always dismisses the popup first.
 * It then either starts image capture through ImageUtils, keeping the returned path in
 * portraitPath for UploadAvatarTask, or opens LocalImageActivity with extra TAG=1 and request code
 * 12.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.ImageUtils;

/**
 * 点击拍照或本地相册监听
 *
 */
final class SettingPhotoDialogListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingPhotoDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.photoPickPopup.dismiss();
        switch (v.getId()) {
            case R.id.btn_one:
                // The path returned now is where the captured image is expected; UploadAvatarTask
                // later sends and deletes the file at this path.
                activity.portraitPath = ImageUtils.captureImage(activity);
                break;

            case R.id.btn_two:
                activity.intent = new Intent(activity, LocalImageActivity.class);
                activity.intent.putExtra("TAG", 1);
                // The started intent is also kept in activity.intent.
                activity.startActivityForResult(activity.intent, 12);
                break;

            // Any other view id only closes the popup.
            default:
                break;
        }
    }
}
