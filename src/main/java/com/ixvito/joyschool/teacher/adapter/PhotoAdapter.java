/*
 * Binds a list of Photo models to album-photo rows, loading each image asynchronously through the
 * shared image loader, with placeholder, empty and failure images. setEditable switches an edit
 * mode that shows a per-row tap target. In edit mode, that target's PhotoClickListener flips the
 * photo's selection and records it in selectedPhotos. Drawing a row outside edit mode clears that
 * photo's selected flag.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoAdapter extends ItemListAdapter {
	private Context context;
	private boolean editable;
	private ArrayList photos;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Maps row position to the selected photo's id; PhotoClickListener fills and empties it.
	 */
	public HashMap selectedPhotos = new HashMap();

	public PhotoAdapter(Context context, ArrayList photos) {
		super(context, photos);
		this.context = context;
		this.photos = photos;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.defaultpic);
		builder.showImageForEmptyUri(R.drawable.no_photo);
		builder.showImageOnFail(R.drawable.chat_balloon_break);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888, and
		// images are cached both in memory and on disk.
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public final void setEditable(boolean editable) {
		this.editable = editable;
		// Redrawing makes every visible row re-evaluate the tap target's visibility and its check
		// icon.
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_album_photo_item, position);
		ImageView image = (ImageView) viewHolder.findView(R.id.image);
		LinearLayout delete = (LinearLayout) viewHolder.findView(R.id.ll_delete);
		ImageView isselected = (ImageView) viewHolder.findView(R.id.isselected);
		final Photo photo = (Photo) photos.get(position);
		if (photo.imagePath != null) {
			// Image paths are server-relative and get the fixed host prefix.
			String imageUrl = "http://203.0.113.10:81" + photo.imagePath;
			imageLoader.displayImage(imageUrl, image, displayOptions, null);
		}
		if (!editable) {
			// Leaving edit mode resets the flag as each row is drawn, so re-entering edit mode
			// shows those photos unchecked.
			photo.selected = false;
		}
		if (photo.selected) {
			isselected.setImageResource(R.drawable.icon_class_check_on);
		} else {
			isselected.setImageResource(R.drawable.icon_class_check);
		}
		// 0 and 8 are View.VISIBLE and View.GONE.
		delete.setVisibility(editable ? 0 : 8);
		// A new listener on each bind captures the current photo and position, so a recycled row
		// toggles the item it now shows.
		delete.setOnClickListener(new PhotoClickListener(this, photo, isselected, position));
		return viewHolder.rootView;
	}
}
