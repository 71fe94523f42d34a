/*
 * Opens LocalImageFoldActivity with the activity's pathList under the "foles" extra and request
 * code 22, which FoldItemClickListener answers with the chosen folder.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

final class LocalImageFoldClickListener implements View.OnClickListener {
	LocalImageFoldClickListener(LocalImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, LocalImageFoldActivity.class);
		Bundle bundle = new Bundle();
		// The cast fails at runtime if pathList's list object is not Serializable.
		bundle.putSerializable("foles", (Serializable)this.activity.pathList);
		intent.putExtras(bundle);
		this.activity.startActivityForResult(intent, 22);
	}

	final LocalImageActivity activity;
}
