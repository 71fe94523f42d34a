/*
 * Returns the tapped folder from folderList to the caller as the imagefole extra with result code
 * 22, then closes the activity with its animation.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class FoldItemClickListener implements AdapterView.OnItemClickListener {
	FoldItemClickListener(LocalImageFoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("imagefole", (Serializable)this.activity.folderList.get(position));
		// The code 22 matches the request code that LocalImageFoldClickListener uses to start this
		// screen.
		this.activity.setResult(22, intent);
		this.activity.closeWithAnimation();
	}

	final LocalImageFoldActivity activity;
}
