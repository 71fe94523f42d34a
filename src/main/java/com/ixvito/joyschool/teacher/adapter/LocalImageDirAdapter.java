/*
 * Binds one album row per PushItem. The item's body is a local image path that Universal Image
 * Loader shows as the cover. The time field is the title, and the type field followed by "张" is
 * the count. The display options are built once per adapter and reused for every row: a default
 * placeholder for loading, failure and an empty URI, a reset before loading, disk caching,
 * in-sample scaling, RGB_565 bitmaps and EXIF orientation.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model2.PushItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;

public final class LocalImageDirAdapter extends ItemListAdapter {
	public static List selected = new LinkedList();

	private Context context;
	private List dirs;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public LocalImageDirAdapter(Context context, List dirs) {
		super(context, dirs);
		this.context = context;
		this.dirs = dirs;

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.bg_ablum_default);
		builder.showImageOnFail(R.drawable.bg_ablum_default);
		builder.showImageForEmptyUri(R.drawable.bg_ablum_default);
		// Resetting the view before loading makes a reused row show the placeholder instead of the
		// previous album's cover while the new image loads.
		builder.resetViewBeforeLoading(true);
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		// RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, which halves the
		// memory each cover takes.
		DisplayImageOptions.Builder rgbBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
		rgbBuilder.considerExifParams(true);
		options = rgbBuilder.build();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_localimage_list_dir_item, position);

		TextView title = (TextView) helper.findView(R.id.id_dir_item_name);
		ImageView image = (ImageView) helper.findView(R.id.id_dir_item_image);
		TextView count = (TextView) helper.findView(R.id.id_dir_item_count);

		PushItem item = (PushItem) dirs.get(position);
		String path = item.body;
		String uri = "file://" + path;
		imageLoader.displayImage(uri, image, options);

		title.setText(item.time);
		// The value is joined as text, so type 12 shows "12张".
		count.setText(item.type + "张");
		return helper.rootView;
	}

}
