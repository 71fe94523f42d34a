/*
 * Closes PhotoShowActivity when its close view is clicked, by finishing the activity given at
 * construction.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CloseClickListener3 implements View.OnClickListener {
    final PhotoShowActivity activity;

    CloseClickListener3(PhotoShowActivity paramPhotoShowActivity){
        this.activity = paramPhotoShowActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.activity.finish();
    }
}
