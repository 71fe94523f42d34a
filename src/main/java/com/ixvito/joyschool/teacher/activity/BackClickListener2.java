/*
 * Handles the back control of PhotoPicturesActivity. In edit mode it leaves edit mode, empties the
 * adapter's selection and hides the delete button. Otherwise, while the progress wheel is visible,
 * it only clears uploading; when the wheel is hidden, it finishes the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final PhotoPicturesActivity activity;

    BackClickListener2(PhotoPicturesActivity paramPhotoPicturesActivity){
        this.activity = paramPhotoPicturesActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (this.activity.editMode)
        {
            this.activity.editMode = !this.activity.editMode;
            this.activity.adapter.selectedPhotos.clear();
            this.activity.adapter.setEditable(this.activity.editMode);
            this.activity.deleteButton.setVisibility(View.GONE);
        }
        else
        {
            // Visibility 0 is View.VISIBLE. Clearing uploading lets UploadPhotosTask stop at its
            // next check of that flag, and the screen stays open.
            if (this.activity.progressWheel.getVisibility() == 0)
            {
                this.activity.uploading = false;
                return;
            }
            this.activity.finish();
        }
    }
}
