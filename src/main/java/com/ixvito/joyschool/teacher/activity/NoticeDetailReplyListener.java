/*
 * Unlike options 1 and 2 there is no type 503 shortcut. A notice whose noticeTag is "0" is refused
 * with a toast once expired and otherwise goes to confirmReply(0), and any other tag shows the
 * has-replied toast.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.ToastUtil;

// Reply option 0: checks reply state and expiry before asking for confirmation
final class NoticeDetailReplyListener implements View.OnClickListener
{
	final NoticeDetailActivity activity;

	NoticeDetailReplyListener(NoticeDetailActivity paramNoticeDetailActivity) {
		this.activity = paramNoticeDetailActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		String str = activity.notice.expireDate;

		if (activity.noticeTag.equals("0"))
		{
			if (!DateUtils2.isNotExpired(str))
			{
				ToastUtil.showShort(this.activity, this.activity.getString(R.string.notice_is_Expired));
				return;
			}
			this.activity.confirmReply(0);
			return;
		}
		ToastUtil.showShort(this.activity, this.activity.getString(R.string.NOTICE_REPLY_FAILD_AUTH_HAS_REPLIED));
	}
}
