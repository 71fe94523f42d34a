/*
 * Fills comment rows from Comment items, showing the content, the date part of the creation time
 * and a star row derived from the average mark. In teacher view, a two-part header names the
 * parent and the target, and each name has a click listener that hands the comment to the public
 * listener. Otherwise a single name line is shown and mode chooses what it says. Every row starts
 * by hiding all six star images, because row views are recycled.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Comment;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;

public final class CommentAdapter extends ItemListAdapter {
	private Context context;
	private List items;
	/**
	 * This flag is fixed at construction and picks between the clickable header and the single
	 * name line.
	 */
	private boolean isTeacherView;

	/**
	 * Read only outside teacher view: 0 shows the target's name, while 1 and any other value show
	 * the parent's name or the anonymous text.
	 */
	public int mode;

	/**
	 * Must be set before a header name is tapped, because both click listeners call it directly.
	 */
	public CommentClickCallback listener;

	public CommentAdapter(Context context, List items, boolean isTeacherView) {
		super(context, items);
		this.context = context;
		this.items = items;
		this.isTeacherView = isTeacherView;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, view, parent,
				R.layout.view_comment_list_item, i);
		TextView tvParentName = (TextView) holder
				.findView(R.id.tv_parent_name);
		LinearLayout llteacherMaster = (LinearLayout) holder
				.findView(R.id.ll_teacher_master);
		TextView tvMasterTeacher = (TextView) holder
				.findView(R.id.tv_master_teacher);
		TextView tvMasterParent = (TextView) holder
				.findView(R.id.tv_master_parent);
		TextView tvDate = (TextView) holder.findView(R.id.tv_date);
		TextView tvContent = (TextView) holder.findView(R.id.tv_content);
		ImageView imStar1 = (ImageView) holder.findView(R.id.im_star1);
		ImageView imStar2 = (ImageView) holder.findView(R.id.im_star2);
		ImageView imStar3 = (ImageView) holder.findView(R.id.im_star3);
		ImageView imStar4 = (ImageView) holder.findView(R.id.im_star4);
		ImageView imStar5 = (ImageView) holder.findView(R.id.im_star5);
		ImageView imStar6 = (ImageView) holder.findView(R.id.im_star6);

		// The stars are reset first so a recycled row does not keep the previous comment's rating.
		imStar1.setVisibility(View.GONE);
		imStar2.setVisibility(View.GONE);
		imStar3.setVisibility(View.GONE);
		imStar4.setVisibility(View.GONE);
		imStar5.setVisibility(View.GONE);
		imStar6.setVisibility(View.GONE);

		Comment item = (Comment) items.get(i);
		if (item != null) {
			tvContent.setText(item.content);

			// Only the text before the first space is shown, which is the date part of a date-time
			// string; a blank time leaves the date view untouched.
			if (!StringUtil.isBlank(item.createTime)) {
				String itemList[] = item.createTime.split(" ");
				tvDate.setText(itemList[0]);
			}

			if (isTeacherView) {
				llteacherMaster.setVisibility(View.VISIBLE);
				tvParentName.setVisibility(View.GONE);

				// An anonymousFlag of 100 replaces the parent name with fixed text and disables
				// the view. A disabled view does not fire its click listener, so an anonymous
				// parent cannot be opened.
				if (item.anonymousFlag == 100) {
					tvMasterParent.setText("匿名对");
					tvMasterParent.setEnabled(false);
				} else {
					// The name is wrapped in a coloured font tag and parsed by Html.fromHtml, so
					// it renders tinted before the fixed suffix.
					tvMasterParent.setText(Html
							.fromHtml("<font  color=#add0ff>" + item.parentName
									+ "</font>对"));
					tvMasterParent.setEnabled(true);
				}
				tvMasterTeacher.setText(Html
						.fromHtml("<font  color=#add0ff>" + item.targetName
								+ "</font>的评价"));

				// New listeners are bound on every call so each tap reports this row's comment,
				// with type 0 for the parent and 1 for the teacher.
				tvMasterParent
						.setOnClickListener(new CommentParentClickListener(
								this, item));

				tvMasterTeacher
						.setOnClickListener(new CommentTeacherClickListener(
								this, item));
			} else {

				llteacherMaster.setVisibility(View.GONE);
				tvParentName.setVisibility(View.VISIBLE);

				if (mode == 1) {
					if (item.anonymousFlag == 100) {
						tvParentName.setText("匿名");
					} else {
						tvParentName.setText(item.parentName);
					}
				} else if (mode == 0) {
					tvParentName.setText(item.targetName);
				} else {
					if (item.anonymousFlag == 100) {
						tvParentName.setText("匿名");
					} else {
						tvParentName.setText(item.parentName);
					}
				}
			}

			String star = item.markAvg;
			// markAvg must parse as a float. A whole value from 1 to 5 shows that many stars
			// starting at star1, and a value strictly between n and n+1, for n from 1 to 4, shows
			// n stars plus star6. For example, 3.5 shows stars 1 to 3 and star6, while values
			// below 1 or above 5 show none.
			if (!StringUtil.isBlank(star)) {
				float starNum = Float.parseFloat(star);
				if (starNum == 1) {
					imStar1.setVisibility(View.VISIBLE);
				} else if (starNum > 1 && starNum < 2) {
					imStar1.setVisibility(View.VISIBLE);
					imStar6.setVisibility(View.VISIBLE);
				} else if (starNum == 2) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
				} else if (starNum > 2 && starNum < 3) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
					imStar6.setVisibility(View.VISIBLE);
				} else if (starNum == 3) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
					imStar3.setVisibility(View.VISIBLE);
				} else if (starNum > 3 && starNum < 4) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
					imStar3.setVisibility(View.VISIBLE);
					imStar6.setVisibility(View.VISIBLE);
				} else if (starNum == 4) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
					imStar3.setVisibility(View.VISIBLE);
					imStar4.setVisibility(View.VISIBLE);
				} else if (starNum > 4 && starNum < 5) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
					imStar3.setVisibility(View.VISIBLE);
					imStar4.setVisibility(View.VISIBLE);
					imStar6.setVisibility(View.VISIBLE);
				} else if (starNum == 5) {
					imStar1.setVisibility(View.VISIBLE);
					imStar2.setVisibility(View.VISIBLE);
					imStar3.setVisibility(View.VISIBLE);
					imStar4.setVisibility(View.VISIBLE);
					imStar5.setVisibility(View.VISIBLE);
				}
			}
		}
		return holder.rootView;
	}
}
