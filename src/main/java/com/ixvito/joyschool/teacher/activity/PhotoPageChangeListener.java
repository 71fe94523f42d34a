/*
 * Tracks the viewed page in PhotoShowActivity. Each selection stores the index in position and
 * shows a one-based counter: page index 2 out of 5 URLs reads "3/5".
 */
package com.ixvito.joyschool.teacher.activity;

final class PhotoPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final PhotoShowActivity activity;
    PhotoPageChangeListener(PhotoShowActivity paramPhotoShowActivity){
        this.activity = paramPhotoShowActivity;
    }

    @Override
    public final void onPageSelected(int paramInt)
    {
        this.activity.position = paramInt;
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(1 + this.activity.position)).append("/");
        int i = this.activity.imageUrls.size();
        this.activity.numberView.setText(localStringBuilder.append(i).toString());
    }
}
