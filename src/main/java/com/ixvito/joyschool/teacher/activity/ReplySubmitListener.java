/*
 * Checks the reply box and starts a reply submission.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class ReplySubmitListener implements View.OnClickListener {
	final CommentDetailActivity activity;
	
	ReplySubmitListener(CommentDetailActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View view) {
		// The reply text goes into teacherName, which CommentDetailLoadTask sends for loadType 1.
		// Blank text shows a toast and sends nothing.
		activity.teacherName = activity.replyEdit.getText().toString();
		if (StringUtil.isBlank(activity.teacherName)) {
			ToastUtil.showShort(activity, "回复内容不能为空");
			return;
		}
		activity.loadData(1);
	}
}
