/*
 * Supplies one page per image URL to PhotoShowActivity's ViewPager. Each page inflates the item
 * layout and starts the activity's imageLoader on its TouchImageView. It passes an
 * ImageLoadListener that holds the page's progress bar and image, and sets a
 * PhotoScreenToggleListener on the image. The inflated view is also the key object returned to the
 * pager, and isViewFromObject and destroyItem depend on that.
 */
package com.ixvito.joyschool.teacher.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.TouchImageView;

import java.util.List;

final class PhotoPagerAdapter extends PagerAdapter {
    final PhotoShowActivity activity;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getCount follows the size of the list passed to the constructor.
     */
    private List items;


    PhotoPagerAdapter(PhotoShowActivity paramPhotoShowActivity, List paramList){
        this.activity = paramPhotoShowActivity;
        this.items = paramList;
        this.inflater = paramPhotoShowActivity.getLayoutInflater();
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        View localView = this.inflater.inflate(R.layout.view_album_photo_show_item, paramViewGroup, false);
        TouchImageView localTouchImageView = (TouchImageView)localView.findViewById(R.id.image);
        ProgressBar localProgressBar = (ProgressBar)localView.findViewById(R.id.loading);
        String str = (String)this.items.get(paramInt);
        this.activity.imageLoader.displayImage(str, localTouchImageView, this.activity.options, new ImageLoadListener(this, localProgressBar, localTouchImageView));
        paramViewGroup.addView(localView, 0);
        localTouchImageView.setOnClickListener(new PhotoScreenToggleListener(this));
        return localView;
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject)
    {
        // instantiateItem returns the page view itself, so a view belongs to a key only when it is
        // that same object.
        return paramView.equals(paramObject);
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
        View localView = (View)paramObject;
        // Removes exactly the view that instantiateItem added for this position, so the container
        // does not keep pages the pager has dropped.
        paramViewGroup.removeView(localView);
    }
}
