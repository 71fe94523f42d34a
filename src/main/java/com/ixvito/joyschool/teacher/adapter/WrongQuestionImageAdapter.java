package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;

import java.util.List;

/**
 * Grid of attachment images for one question. Every list element must be a String path.
 */
public final class WrongQuestionImageAdapter extends ItemListAdapter {
    private List imageUrls;
    private Context context;
    
    protected com.a.a.b.f_2 imageLoader = com.a.a.b.f_2.a();
    private com.a.a.b.d_2 displayOptions;
    // -1: remote images, otherwise local files loaded synchronously
    private int deleteMode;

    /**
     * Display options are built once here and shared by every cell, rather than rebuilt on each
     * bind.
     */
    public WrongQuestionImageAdapter(Context context, List list) {
        super(context, list);
        deleteMode = -1;
        this.context = context;
        imageUrls = list;
        com.a.a.b.e_2 eb = new com.a.a.b.e_2();
        eb.a = R.drawable.defaultpic;
        eb.b = R.drawable.no_photo;
        eb.c = R.drawable.chat_balloon_break;
        eb.j = com.a.a.b.a.e_2.d;
        eb.h = true;
        eb.i = true;
        eb.m = true;
		displayOptions = 
		eb
		.a(Bitmap.Config.RGB_565).a();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, view, parent, R.layout.view_wrong_question_image_item, i);
        String s = (String)imageUrls.get(i);
        ImageView imageView = (ImageView)holder.findView(R.id.image);
        if(deleteMode == -1){
            // Paths are appended directly to the server prefix, so they must start with a slash.
            s = (new StringBuilder("http://203.0.113.10:81")).append(s).toString();
            imageLoader.a(s, imageView, displayOptions, null);
        }else{
            s = (new StringBuilder("file:///")).append(s).toString();
            com.a.a.b.f_2 imageLoader2 = imageLoader;
            com.a.a.b.d_2 imageOption = imageLoader2.b.t;
            com.a.a.b.e_2 eb = (new com.a.a.b.e_2()).a(imageOption);
            eb.s = true;
            imageOption = eb.a();
            com.a.a.b.f.d_2 syncListener = new com.a.a.b.f.d_2();
            imageLoader2.b();
            com.a.a.b.a.f_2 targetSize = imageLoader2.b.a();
            imageLoader2.a(s, new com.a.a.b.e.b_2(s, targetSize, com.a.a.b.a.i.b), imageOption, syncListener);
            imageView.setImageBitmap(syncListener.a);
        }
        // In remote mode the delete icon is hidden, but its listener is still attached with the
        // cell position.
        if(deleteMode == -1)
        	holder.findView(R.id.im_delete).setVisibility(8);
        holder.findView(R.id.im_delete).setOnClickListener(new WrongQuestionImageDeleteListener(this, i));
        return holder.rootView;
    }
}
