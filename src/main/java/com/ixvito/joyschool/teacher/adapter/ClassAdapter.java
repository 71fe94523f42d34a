/*
 * Renders class member rows: a circular avatar loaded from the member's avatar path, or a portrait
 * drawable when that path is blank, and a caption built from the member type. Parent and student
 * codes combine the student name with a localized relation role. Teacher codes show a subject or
 * the member's name plus a teacher label, and code 804 shows the class-teacher label.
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

import java.util.List;

/**
 * 功能:班级成员列表
 */
public final class ClassAdapter extends ItemListAdapter {

	public ClassAdapter(Context context, List items) {
		super(context, items);
		context3 = context;
		items3 = items;
		// Avatars are cropped to circles, cached in memory and on disk, decoded at the exact
		// target size and stored as RGB_565.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.displayer(new CircleBitmapDisplayer());
		options.cacheInMemory(true);
		options.cacheOnDisk(true);
		options.considerExifParams(true);
		options.imageScaleType(ImageScaleType.EXACTLY);
		displayOptions = options.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	private List items3;//数据
	private Context context3;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context3, convertView, parent, R.layout.view_class_item, position);
		ImageView image = (ImageView) holder.findView(R.id.image);
		TextView tv_name = (TextView) holder.findView(R.id.name);

		Member member = (Member) items3.get(position);
		// A blank avatar falls back to the portrait drawable, so a recycled row does not keep
		// another member's avatar.
		if(!StringUtil.isBlank(member.avatar)){
			String url = "http://203.0.113.10:81" + member.avatar;
			imageLoader.displayImage(url, image, displayOptions, null);
		}else{
			image.setImageResource(R.drawable.bg_member_potrail);
		}	
		//家长、学生
		if(member.type.equals("802") || member.type.equals("803")){
			String name = member.studentName;
			String role = OptionUtils.getRoleName(context3, member.relation);
			// A role that resolves to the generic other label, in either language, is replaced by
			// the parents string, so the caption reads the student name plus parents.
			if(role.equals("其他") || role.equals("Other")){
				role = context3.getString(R.string.parents);
			}
			tv_name.setText(name + role);
		}//老师、班主任
		else if(member.type.equals("801") || member.type.equals("805")){
			// Subject code 1000 is handled like a blank subject: the member's own name comes
			// before the teacher label instead of a subject name.
			if(!StringUtil.isBlank(member.subject) && !member.subject.equals("1000")){
				String subject = OptionUtils.getSubjectName(context3, member.subject);
				tv_name.setText(subject + context3.getString(R.string.teacher));
			}else{
				String name = member.name;
				tv_name.setText(name + context3.getString(R.string.teacher));
			}
		}
		else if(member.type.equals("804")){
			tv_name.setText(context3.getString(R.string.class_teacher));
		}
		return holder.rootView;
	}

}
