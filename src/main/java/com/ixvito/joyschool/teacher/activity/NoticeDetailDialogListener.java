/*
 * Dialog button handler that dismisses the dialog and, for actions 0 to 3, fills the activity's
 * reply fields and starts NoticeReplySubmitTask. Actions 0 to 2 send a reply with no text and no
 * choices: action 0 sets pendingCount to 1, and actions 1 and 2 set unusedCount to 1 or 2. Action
 * 3 sends the typed reply, and takes the adapter's selected choices only when choiceEnabled is 1.
 * The fields are set before the task starts, so the task sees these values; any other action only
 * dismisses.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

// ============================================================
// Dismiss dialog and start reply submit task with action-specific values
// ============================================================
final class NoticeDetailDialogListener implements DialogInterface.OnClickListener
{
	final NoticeDetailActivity activity;
	private final int action;

	NoticeDetailDialogListener(NoticeDetailActivity paramNoticeDetailActivity, int paramInt) {
		this.activity = paramNoticeDetailActivity;
		this.action = paramInt;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.dismiss();

		if (this.action == 0)
		{
			NoticeDetailActivity localNoticeDetailActivity1 = this.activity;
			// Both counts are set on every action, so a value left over from an earlier reply
			// cannot carry into this one.
			localNoticeDetailActivity1.pendingCount = 1;
			localNoticeDetailActivity1.unusedCount = 0;
			localNoticeDetailActivity1.selectedReplyId = 0;
			localNoticeDetailActivity1.replyText = "";
			localNoticeDetailActivity1.selectedChoices = null;
			new NoticeReplySubmitTask(this.activity).execute(new String[0]);
		}
		else if (this.action == 1)
		{
			NoticeDetailActivity localNoticeDetailActivity2 = this.activity;
			localNoticeDetailActivity2.pendingCount = 0;
			localNoticeDetailActivity2.unusedCount = 1;
			localNoticeDetailActivity2.selectedReplyId = 0;
			localNoticeDetailActivity2.replyText = "";
			localNoticeDetailActivity2.selectedChoices = null;
			new NoticeReplySubmitTask(this.activity).execute(new String[0]);
		}
		else if (this.action == 2)
		{
			NoticeDetailActivity localNoticeDetailActivity3 = this.activity;
			localNoticeDetailActivity3.pendingCount = 0;
			localNoticeDetailActivity3.unusedCount = 2;
			localNoticeDetailActivity3.selectedReplyId = 0;
			localNoticeDetailActivity3.replyText = "";
			localNoticeDetailActivity3.selectedChoices = null;
			new NoticeReplySubmitTask(this.activity).execute(new String[0]);
		}
		else if (this.action == 3)
		{
			NoticeDetailActivity localNoticeDetailActivity4 = this.activity;
			if (localNoticeDetailActivity4.choiceEnabled == 1) {
				localNoticeDetailActivity4.selectedChoices = this.activity.choiceAdapter.selected;
			} else {
				localNoticeDetailActivity4.selectedChoices = null;
			}
			// Unlike actions 0 to 2, action 3 leaves selectedReplyId as it was.
			this.activity.pendingCount = 0;
			this.activity.unusedCount = 0;
			this.activity.replyText = this.activity.contentEditText.getText().toString();
			new NoticeReplySubmitTask(this.activity).execute(new String[0]);
		}
	}
}
