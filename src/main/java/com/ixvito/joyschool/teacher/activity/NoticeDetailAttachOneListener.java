/*
 * Handles reply option 1 on the notice detail screen. Only a notice whose noticeTag is "0" can be
 * replied to; for any other tag a has-replied toast shows. Type 503 sends reply 1 straight away
 * through NoticeReplyTask, with no expiry check and no confirmation. Other types are refused with
 * a toast once expired, and otherwise confirmReply(1) asks first.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.ToastUtil;

// ============================================================
// Reply option 1: type 503 replies at once, other types are checked for expiry and confirmed
// ============================================================
final class NoticeDetailAttachOneListener implements View.OnClickListener
{
	final NoticeDetailActivity activity;

	NoticeDetailAttachOneListener(NoticeDetailActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View arg0) {
		String expireDate = this.activity.notice.expireDate;
		if (this.activity.noticeTag.equals("0"))
		{
			if (this.activity.noticeType == 503) {
				new NoticeReplyTask(this.activity).execute(new Integer[] { Integer.valueOf(1) });
			} else if (!DateUtils2.isNotExpired(expireDate)) {
				ToastUtil.showShort(this.activity, this.activity.getString(R.string.notice_is_Expired));
			} else {
				this.activity.confirmReply(1);
			}
			return;
		}
		ToastUtil.showShort(this.activity, this.activity.getString(R.string.NOTICE_REPLY_FAILD_AUTH_HAS_REPLIED));
	}
}
