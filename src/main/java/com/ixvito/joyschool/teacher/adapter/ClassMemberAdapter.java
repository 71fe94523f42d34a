/*
 * Lays out class members as tiles: an optional group-chat tile first, one tile per member, then a
 * trailing add tile. getCount and getItemViewType both work from the showGroupChat flag and the
 * list size. getView switches on that type to fill one shared tile layout, so all three methods
 * must agree on where members start and where the add tile sits. Member avatars load through the
 * shared image loader, using round, cached display options built once in the constructor.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.List;

public final class ClassMemberAdapter extends ItemListAdapter {
	/**
	 * These type values are final with constant initializers, so Java treats them as compile-time
	 * constants and getView can use them as case labels; dropping final would stop that switch
	 * from compiling.
	 */
	private final int itemType = 0;
	private final int addType = 1;
	private final int groupType = 2;
	/**
	 * This is the list passed to the superclass. Positions map into it with an offset of one when
	 * the group tile is shown.
	 */
	private List items;
	private Context context;
	
	/**
	 * These public flags are read on every count, type and view call. showGroupChat shifts all
	 * member positions by one, groupChatSelected shows the tag on the group tile, and showAddAlbum
	 * decides whether the add tile shows its icon and caption or stays blank.
	 */
	public boolean showGroupChat;
	public boolean groupChatSelected = false;
	public boolean showAddAlbum;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public ClassMemberAdapter(Context context, List members) {
		super(context, members);
		this.context = context;
		items = members;
		// Avatars are drawn round and cached in memory and on disk, with EXIF orientation applied.
		// They are scaled exactly to the view and decoded as RGB_565, which drops alpha and uses
		// two bytes per pixel.
		DisplayImageOptions.Builder eb = new DisplayImageOptions.Builder();
		eb.displayer(new CircleBitmapDisplayer());
		eb.cacheInMemory(true);
		eb.cacheOnDisk(true);
		eb.considerExifParams(true);
		eb.imageScaleType(ImageScaleType.EXACTLY);
		displayOptions = 
		eb
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// One extra slot holds the add tile and one more holds the group tile: five members give
		// six tiles, or seven with group chat.
		if (showGroupChat) {
			return items.size() + 2;
		} else {
			return items.size() + 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		if (showGroupChat) {
			return 4;
		} else {
			return 3;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// With group chat and 3 members, position 0 is the group tile, 1 to 3 are members and 4 is
		// the add tile; without it, 0 to 2 are members and 3 is the add tile.
		if (showGroupChat) {
			if (position == 0)
				return groupType;
			else if (position == items.size() + 1)
				return addType;
			else
				return itemType;
		} else {
			if (position == items.size())
				return addType;
			else
				return itemType;
		}
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, view, parent,
				R.layout.view_class_item, i);
		ImageView imImage = (ImageView) holder.findView(R.id.image);
		TextView tvName = (TextView) holder.findView(R.id.name);
		ImageView imTag = (ImageView) holder.findView(R.id.tag);
		Member item;
		switch (getItemViewType(i)) {
		case itemType:
			imImage.setVisibility(View.VISIBLE);
			// The member index is the position minus one while the group tile takes slot 0.
			if (showGroupChat)
				item = (Member) items.get(i - 1);
			else
				item = (Member) items.get(i);
			// An avatar value that contains the fixed external image host is used as it is; any
			// other value is treated as a path and prefixed with the app's server base. A blank
			// avatar falls back to the default portrait drawable.
			if (!StringUtil.isBlank(item.avatar)) {
				String profile = item.avatar;

				if (!profile.contains("http://wx.qlogo.cn"))
					profile = (new StringBuilder("http://203.0.113.10:81"))
							.append(profile).toString();

				imageLoader.displayImage(profile,imImage, displayOptions, null);

			} else {
				imImage.setImageResource(R.drawable.bg_member_potrail);
			}

			// The tag icon is set both ways, so a recycled tile never keeps the previous member's
			// marker.
			if (item.hasMessage) {
				imTag.setVisibility(View.VISIBLE);
			} else {
				imTag.setVisibility(View.GONE);
			}

			// item.type must not be null. Codes 802 and 803 show the student name followed by the
			// role name OptionUtils gives for the relation, with 其他 or Other replaced by the
			// parents string; String.valueOf turns a null student name into the text null.
			if (item.type.equals("802") || item.type.equals("803")) {
				String userName = item.studentName;
				String relationShip = OptionUtils.getRoleName(context,
						item.relation);
				if (relationShip.equals("其他") || relationShip.equals("Other"))
					relationShip = context.getString(R.string.parents);
				userName = (new StringBuilder(String.valueOf(userName)))
						.append(relationShip).toString();
				tvName.setText(userName);
			} else if (item.type.equals("801") || item.type.equals("805")) {
				// For codes 801 and 805, a subject that is present and not 1000 gives the subject
				// name followed by the teacher string; otherwise the member's own name goes before
				// it. Code 804 shows only the class-teacher string, and any other code leaves the
				// name text as it was.
				String userName = "";
				if (!StringUtil.isBlank(item.subject) && !item.subject.equals("1000")) {
					String subjects = OptionUtils.getSubjectName(context,
							item.subject);
					userName = (new StringBuilder(String.valueOf(subjects))).append(context.getString(R.string.teacher)).toString();
				} else {
					userName = item.name;
					userName = (new StringBuilder(String.valueOf(userName))).append(context.getString(R.string.teacher)).toString();
				}
				tvName.setText(userName);
			}else if(item.type.equals("804")){
				tvName.setText(context.getString(R.string.class_teacher));
			}
			break;
		case addType:
			// With showAddAlbum off the image is INVISIBLE rather than GONE, so the blank tile
			// keeps its size in the grid.
			if (showAddAlbum) {
				imImage.setVisibility(View.VISIBLE);
				imImage.setImageResource(R.drawable.btn_add_album);
				tvName.setText(context.getString(R.string.preset_parent_infomation));
			} else {
				imImage.setVisibility(View.INVISIBLE);
				tvName.setText("");
			}
			break;
		case groupType:
			// The group type is only produced for position 0 while showGroupChat is on, matching
			// getItemViewType.
			if (i != 0)
				break;
			if (showGroupChat) {
				imImage.setVisibility(View.VISIBLE);
				imImage.setScaleType(ImageView.ScaleType.CENTER);
				imImage.setImageResource(R.drawable.icon_groupchat_bg);
				tvName.setText(context.getString(R.string.groupchat));
				tvName.setTextColor(Color.rgb(161, 179,226));
				if (groupChatSelected)
					imTag.setVisibility(View.VISIBLE);
				else
					imTag.setVisibility(View.GONE);
			} else {
				imImage.setVisibility(View.GONE);
			}
		}
		return holder.rootView;
	}
}
