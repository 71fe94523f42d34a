/*
 * Handles the download task's messages on the looper thread it was created on and turns them into
 * screen updates. Message 100 carries the percent in arg1: below 100 it moves the progress bar,
 * and at 100 or more it sets attachPath, switches the button to its open look and opens the file.
 * Message 200 resets the bar to 0 and hides it, and other codes are ignored.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.Constants;
import com.ixvito.joyschool.teacher.util.FileUtils;

import java.util.Locale;

// ============================================================
// Progress handler for download: updates progressbar and on complete opens the file
// ============================================================
final class NoticeDetailProgressHandler extends Handler
{
	final NoticeDetailActivity activity;

	NoticeDetailProgressHandler(NoticeDetailActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public final void handleMessage(Message arg0)
	{
		super.handleMessage(arg0);
		switch (arg0.what)
		{
		case 100:
			int progress = arg0.arg1;
			// For example, arg1 of 42 sets the bar to 42; every message at 100 or above repeats
			// the open step.
			if (progress < 100)
			{
				this.activity.progressBar.setProgress(progress);
			} else {
				this.activity.progressBar.setVisibility(View.VISIBLE);
				this.activity.progressBar.setProgress(100);
				activity.attachPath = Constants.attachDir + activity.attachName;

				String lang = Locale.getDefault().getLanguage();
				if (lang.equals("en"))
				{
					this.activity.fileControlView.setText("");
					this.activity.fileControlView.setBackgroundResource(R.drawable.icon_attach_open);
					this.activity.fileControlLayout.setBackgroundResource(R.drawable.btn_yellow);
				} else {
					this.activity.fileControlView.setText("打开");
					this.activity.fileControlLayout.setBackgroundResource(R.drawable.btn_yellow);
				}

				FileUtils.openFile(this.activity, this.activity.attachPath);
			}
			break;
		case 200:
			this.activity.progressBar.setProgress(0);
			this.activity.progressBar.setVisibility(View.GONE);
			break;
		}
	}
}
