package com.ixvito.joyschool.teacher.activity;

final class PhotoPageChangeListener implements android.support.v4.view.bb {
    final PhotoShowActivity activity;
    PhotoPageChangeListener(PhotoShowActivity paramPhotoShowActivity){
        this.activity = paramPhotoShowActivity;
    }

    @Override
    public final void a(int paramInt)
    {
        this.activity.position = paramInt;
        StringBuilder localStringBuilder = new StringBuilder(String.valueOf(1 + this.activity.position)).append("/");
        int i = this.activity.imageUrls.size();
        this.activity.numberView.setText(localStringBuilder.append(i).toString());
    }
}
