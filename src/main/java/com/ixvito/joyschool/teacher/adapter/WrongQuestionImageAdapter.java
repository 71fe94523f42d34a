/*
 * Shows one image per grid cell from a list of path strings. In the default mode each path is
 * appended to the server base and loaded asynchronously, with drawables for loading, empty and
 * failed images. In the other mode each path is read as a local file on the calling thread. The
 * delete icon is hidden in the default mode, and every cell gets a delete listener that records
 * its position.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public final class WrongQuestionImageAdapter extends ItemListAdapter {
    private List imageUrls;
    private Context context;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    // -1: remote images, otherwise local files loaded synchronously
    private int deleteMode;

    public WrongQuestionImageAdapter(Context context, List list) {
        super(context, list);
        deleteMode = -1;
        this.context = context;
        imageUrls = list;
        DisplayImageOptions.Builder eb = new DisplayImageOptions.Builder();
        // IN_SAMPLE_INT decodes at a whole-number subsampling factor, and RGB_565 uses half the
        // memory of ARGB_8888.
        eb.showImageOnLoading(R.drawable.defaultpic);
        eb.showImageForEmptyUri(R.drawable.no_photo);
        eb.showImageOnFail(R.drawable.chat_balloon_break);
        eb.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        eb.cacheInMemory(true);
        eb.cacheOnDisk(true);
        eb.considerExifParams(true);
		displayOptions = 
		eb
		.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, view, parent, R.layout.view_wrong_question_image_item, i);
        // Each entry must be a String path; it always gets a prefix, either the server base or the
        // file scheme, and is never used bare.
        String s = (String)imageUrls.get(i);
        ImageView imageView = (ImageView)holder.findView(R.id.image);
        if(deleteMode == -1){
            s = (new StringBuilder("http://203.0.113.10:81")).append(s).toString();
            imageLoader.displayImage(s, imageView, displayOptions, null);
        }else{
            s = (new StringBuilder("file:///")).append(s).toString();
            // Loaded on this thread, with the loader's default options and at most the screen size.
            imageView.setImageBitmap(imageLoader.loadImageSync(s));
        }
        // The delete listener is attached even when the icon is hidden, and it carries this cell's
        // position.
        if(deleteMode == -1)
        	holder.findView(R.id.im_delete).setVisibility(8);
        holder.findView(R.id.im_delete).setOnClickListener(new WrongQuestionImageDeleteListener(this, i));
        return holder.rootView;
    }
}
