package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model2.PushItem;

import java.util.LinkedList;
import java.util.List;

public final class LocalImageDirAdapter extends ItemListAdapter {
	public static List selected = new LinkedList();

	private Context context;
	private List dirs;
	protected f_2 imageLoader = f_2.a();
	private d_2 options;

	public LocalImageDirAdapter(Context context, List dirs) {
		super(context, dirs);
		this.context = context;
		this.dirs = dirs;

		// Same display options as LocalImageGridAdapter. RGB_565 keeps each cover thumbnail at 2
		// bytes per pixel.
		e_2 builder = new e_2();
		builder.a = R.drawable.bg_ablum_default;
		builder.c = R.drawable.bg_ablum_default;
		builder.b = R.drawable.bg_ablum_default;
		builder.g = true;
		builder.i = true;
		builder.j = com.a.a.b.a.e_2.d;
		e_2 rgbBuilder = builder.a(Bitmap.Config.RGB_565);
		rgbBuilder.m = true;
		options = rgbBuilder.a();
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
		imageLoader.a(uri, image, options);

		title.setText(item.time);
		// type is shown as the image count. For example, 12 gives "12张".
		count.setText(item.type + "张");
		return helper.rootView;
	}

}
