/*
 * Drives the attachment button on the notice detail screen from the activity's attachDownloaded
 * and downloadPending state. With attachDownloaded at 0, a first click shows the progress bar,
 * starts AttachmentDownloadTask and switches the button to its cancel look. A second click while
 * the download is pending clears downloadPending, restores the download look and sets backEnabled
 * to false, which ends the task's read loop. With attachDownloaded at 1 the click opens the saved
 * file, and any other value does nothing. The English locale shows icons with empty text, and
 * other locales show text labels.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.FileUtils;

import java.util.Locale;

// ============================================================
// Attachment click: show progressbar, start or cancel download task, update button state
// ============================================================
final class NoticeDetailAttachClickListener implements View.OnClickListener
{
	final NoticeDetailActivity activity;
	private final Handler handler;

	NoticeDetailAttachClickListener(NoticeDetailActivity paramNoticeDetailActivity, Handler paramHandler)
	{
		this.activity = paramNoticeDetailActivity;
		this.handler = paramHandler;
	}

	@Override
	public final void onClick(View paramView)
	{
		NoticeDetailActivity localNoticeDetailActivity = this.activity;
		if (localNoticeDetailActivity.attachDownloaded == 0)
		{
			String str2;
			localNoticeDetailActivity.progressBar.setVisibility(View.VISIBLE);
			if (!localNoticeDetailActivity.downloadPending)
			{
				// The task checks backEnabled before each read, so the flag must be true here or
				// no bytes are read.
				new AttachmentDownloadTask(this.activity, this.handler, this.activity.attachUrl, this.activity.attachName, this.activity.attachSize).execute(new String[0]);
				this.activity.downloadPending = true;
				str2 = Locale.getDefault().getLanguage();
				if (str2.equals("en"))
				{
					this.activity.fileControlView.setText("");
					this.activity.fileControlView.setBackgroundResource(R.drawable.icon_attach_cancel);
					this.activity.fileControlLayout.setBackgroundResource(R.drawable.btn_blue);
				}
				else {
					this.activity.fileControlView.setText("取消");
					this.activity.fileControlLayout.setBackgroundResource(R.drawable.btn_blue);
				}

			}
			else
			{
				this.activity.downloadPending = false;
				str2 = Locale.getDefault().getLanguage();
				if (str2.equals("en"))
				{
					this.activity.fileControlView.setText("");
					this.activity.fileControlView.setBackgroundResource(R.drawable.icon_attach_download);
					this.activity.fileControlLayout.setBackgroundResource(R.drawable.btn_green);
				}
				else {
					this.activity.fileControlView.setText("下载");
					this.activity.fileControlLayout.setBackgroundResource(R.drawable.btn_green);
				}
				this.activity.backEnabled = false;
			}
		}
		else if (this.activity.attachDownloaded == 1)
		{
			FileUtils.openFile(this.activity, this.activity.attachPath);
		}
	}
}
