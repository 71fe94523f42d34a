/*
 * Mirrors the WebView's load progress into the activity's progress bar, hiding the bar at 100 and
 * showing it for any other value.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class InvitationChromeClient extends WebChromeClient {
	InvitationChromeClient(InvitationParentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		this.activity.progress.setProgress(progress);
		if(progress == 100) {
			this.activity.progress.setVisibility(View.GONE);
		} else {
			this.activity.progress.setVisibility(View.VISIBLE);
		}

		this.activity.progress.setProgress(progress);
		// postInvalidate asks for a redraw and may be called from any thread.
		this.activity.progress.postInvalidate();
		super.onProgressChanged(view, progress);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		// The title is passed only to the superclass, and the activity is not updated.
		super.onReceivedTitle(view, title);
	}

	final InvitationParentActivity activity;
}
