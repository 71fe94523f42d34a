/*
 * Shares the photo being viewed: a click passes the URL at PhotoShowActivity's current position to
 * showShare.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class PhotoActionClickListener implements View.OnClickListener {
    final PhotoShowActivity activity;
    PhotoActionClickListener(PhotoShowActivity paramPhotoShowActivity){
        this.activity = paramPhotoShowActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        String str = (String)this.activity.imageUrls.get(this.activity.position);
        this.activity.showShare(str);
    }
}
