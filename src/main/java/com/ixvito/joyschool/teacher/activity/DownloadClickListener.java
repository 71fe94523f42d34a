/*
 * Saves the photo on screen in PhotoShowActivity: a click starts a PhotoSaveTask whose single
 * argument is the image URL at the activity's position.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    final PhotoShowActivity activity;

    DownloadClickListener(PhotoShowActivity paramPhotoShowActivity){
        this.activity = paramPhotoShowActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        PhotoSaveTask localPhotoSaveTask = new PhotoSaveTask(this.activity);
        String[] arrayOfString = new String[1];
        // PhotoPageChangeListener updates position on every page change, so this is the URL of the
        // page being viewed.
        String str = (String)this.activity.imageUrls.get(this.activity.position);
        arrayOfString[0] = str;
        localPhotoSaveTask.execute(arrayOfString);
    }
}
