/*
 * Lists members for selection, each with a circular avatar, a label built from the member's type
 * code and a check icon. The constructor marks members whose memberId appears in an optional
 * pre-selected list. Each drawn row adds its member to selectedMembers when it is selected. A
 * MemberClickListener on the avatar toggles selection afterwards, and the map is keyed by list
 * position.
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
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public final class SelectMemberAdapter extends ItemListAdapter {
	private Context context;
	private ArrayList members;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	/**
	 * Filled from getView and MemberClickListener, not the constructor, so pre-selected members
	 * enter it once their row is drawn.
	 */
	public HashMap selectedMembers = new HashMap();

	public SelectMemberAdapter(Context context, ArrayList modelList, ArrayList selectedList) {
		super(context, modelList);
		this.context = context;
		members = modelList;
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new CircleBitmapDisplayer());
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Matching uses memberId equals at a cost of selected count times member count; a null
		// memberId in selectedList throws.
		if (selectedList != null) {
			if (selectedList.size() > 0) {
				// mark every member that is already in the selected list
				for (int i = 0; i < selectedList.size(); i++) {
					for (int j = 0; j < modelList.size(); j++) {
						if (((Member) selectedList.get(i)).memberId.equals(((Member) modelList.get(j)).memberId)) {
							((Member) modelList.get(j)).selected = true;
						}
					}

				}

			}
		}
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_notice_select_member_item, position);
		ImageView image = (ImageView) viewHolder.findView(R.id.image);
		ImageView isselected = (ImageView) viewHolder.findView(R.id.isselected);
		TextView name = (TextView) viewHolder.findView(R.id.name);
		final Member member = (Member) members.get(position);
		// Avatars already on the given absolute host are used as is, others get the fixed server
		// prefix; otherwise the bundled portrait is set.
		if (!StringUtil.isBlank(member.avatar)) {
			String imageUrl = null;
			if (member.avatar.contains("http://wx.qlogo.cn")) {
				imageUrl = member.avatar;
			} else {
				imageUrl = "http://203.0.113.10:81" + member.avatar;
			}
			imageLoader.displayImage(imageUrl, image, displayOptions, null);
		} else {
			image.setImageResource(R.drawable.bg_member_potrail);
		}
		// Types "802" and "803" show the student name plus the role for relation, with a role of
		// "其他" or "Other" replaced by the parents string; type must be non-null.
		if (member.type.equals("802") || member.type.equals("803")) {

			String titlename = member.studentName;
			String role = OptionUtils.getRoleName(context, member.relation);
			if (role.equals("其他") || role.equals("Other")) {
				role = context.getString(R.string.parents);
			}
			name.setText(titlename + role);
		} else if (member.type.equals("801") || member.type.equals("805")) {
			// For "801" and "805", a blank subject or "1000" shows the name plus the teacher
			// string; otherwise the subject name plus it.
			if (StringUtil.isBlank(member.subject) || member.subject.equals("1000")) {
				String titlename = member.name;
				name.setText(titlename + context.getString(R.string.teacher));
			} else {
				String title = OptionUtils.getSubjectName(context, member.subject);
				name.setText(title + context.getString(R.string.teacher));
			}
		} else if (member.type.equals("804")) {
			name.setText(context.getString(R.string.class_teacher));
		}
		if (member.selected) {
			isselected.setImageResource(R.drawable.icon_class_check_on);
			selectedMembers.put(position, member);
		} else {
			isselected.setImageResource(R.drawable.icon_class_check);
		}
		image.setOnClickListener(new MemberClickListener(this, member, isselected, position));
		return viewHolder.rootView;
	}

}
