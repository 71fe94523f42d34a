/*
 * Backs an album grid whose row count is the album list size plus one. The extra final row is a
 * create tile that hides the caption panel and detail icon and shows a fixed add image. Each album
 * row shows its name and loads its cover through the shared ImageLoader, using options built once
 * in the constructor. Edit and detail clicks go to listeners that receive this adapter and the
 * album.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Album;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 功能:相册列表
 */
public final class AlbumAdapter extends ItemListAdapter{

	/**
	 * Keeps its own references to the caller's context and list, because getCount and getView read
	 * them directly; the list is held by reference, so later changes to it show after a refresh.
	 */
	public AlbumAdapter(Context context, List items) {
		super(context, items);
		context2 = context;
		items2 = items;
		// The album placeholder covers loading, failure and an empty URI. resetViewBeforeLoading
		// clears a recycled view first, and IN_SAMPLE_INT with RGB_565 decodes smaller,
		// two-byte-per-pixel bitmaps.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.showImageOnLoading(R.drawable.bg_ablum_default);
		options.showImageOnFail(R.drawable.bg_ablum_default);
		options.showImageForEmptyUri(R.drawable.bg_ablum_default);
		options.resetViewBeforeLoading(true);
		options.cacheOnDisk(true);
		options.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		DisplayImageOptions.Builder configured = options.bitmapConfig(Bitmap.Config.RGB_565);
		configured.considerExifParams(true);
		displayOptions = configured.build();
	}
	Context context2;
	private List items2;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	@Override
	public int getCount() {
		//最后加一个新建按钮
		return items2.size() + 1;
	}
	/**
	 * Counts getView calls for position 0 and only ever grows, so the guarded cover load under
	 * position 0 can run at most on the first such call.
	 */
	private int loadCount = 0;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context2, view, parent, R.layout.view_album_item, position);
		RelativeLayout layout = (RelativeLayout) holder.findView(R.id.describe);
		final ImageView one = (ImageView) holder.findView(R.id.image);
		final TextView name = (TextView) holder.findView(R.id.name);
		final TextView edit = (TextView) holder.findView(R.id.edit);
		final ImageView iv_detail = (ImageView) holder.findView(R.id.iv_detail);
		//新建按钮
		if(position == items2.size()){
			layout.setVisibility(View.GONE);
			one.setImageResource(R.drawable.btn_add_album);
			iv_detail.setVisibility(View.GONE);
		}else{
			layout.setVisibility(View.VISIBLE);
			// Resets to the placeholder first, so a recycled row does not briefly show the add
			// image or another cover.
			one.setImageResource(R.drawable.bg_ablum_default);
			final Album album = (Album) items2.get(position);
			name.setText(album.name);
			//第一个加载封面
			if(position == 0){
				if(position == parent.getChildCount()){
					if(loadCount == 0){
						if(!StringUtil.isBlank(album.coverPath)){
							String url = "http://203.0.113.10:81" + album.coverPath;
							imageLoader.displayImage(url, one, displayOptions);
						}
					}
				}
				loadCount++;
			}else{
				if(!StringUtil.isBlank(album.coverPath)){
					String url = "http://203.0.113.10:81" + album.coverPath;
					imageLoader.displayImage(url, one, displayOptions);
				}
			}
			
			if(!StringUtil.isBlank(album.coverPath)){
				String url = "http://203.0.113.10:81" + album.coverPath;
				imageLoader.displayImage(url, one, displayOptions);
			}
			// New listeners on each bind capture this row's album, so a recycled view reports the
			// album it now shows.
			edit.setOnClickListener(new AlbumNameClickListener(this,album));
			iv_detail.setVisibility(View.VISIBLE);
			iv_detail.setOnClickListener(new AlbumNameClickListener2(this, album));
		}
		return holder.rootView;
	}

}
