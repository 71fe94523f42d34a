/*
 * Confirms deletion of one notice from NoticeActivity's list. A local draft is removed at once
 * from the store and the list. A sent notice is deleted on the server by NoticeDeleteTask, and
 * only when the network is up.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class NoticeDeleteListener implements DialogInterface.OnClickListener
{
	final NoticeActivity activity;
	private final int position;
	NoticeDeleteListener(NoticeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		// position is one past the list index, hence the -1 on each list access; position must be
		// at least 1.
		NoticeEntity notice = (NoticeEntity)this.activity.notices.get(this.position - 1);
		// Drafts are stored per class, so every draft part for the selected class is deleted, not
		// just this row. The pending and saved draft copies are cleared too.
		if (notice.draftFlag == 1) {	
			this.activity.noticeStore.deleteNoticeMain(
					this.activity.selectedClassId);
			this.activity.noticeStore.deleteNoticeOptionsByClass(
					this.activity.selectedClassId);
			this.activity.noticeStore.deleteNoticeBodyByClass(
					this.activity.selectedClassId);
			this.activity.noticeStore.deleteNoticeFreeTextByClass(
					this.activity.selectedClassId);
			this.activity.notices.remove(this.position - 1);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.pendingNotice = null;
			this.activity.savedNotice = null;
		} else {
			// The notice id is left in lastSelected for NoticeDeleteTask to send.
			this.activity.lastSelected = notice.noticeId;
			if (NetworkUtil.isNetworkAvailable(this.activity))
				new NoticeDeleteTask(
						this.activity,
						this.position - 1).execute(new String[0]);
			else
				ToastUtil.showLong(this.activity, this.activity.getString(R.string.not_network));
		}
	}
}
