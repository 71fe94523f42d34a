/*
 * Validates the new album's title on save and, if it is not blank, starts an AlbumCreateTask to
 * create the album.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class AddPhotosSaveListener implements View.OnClickListener {
	final PhotosAddActivity activity;

	AddPhotosSaveListener(PhotosAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// AlbumCreateTask reads title and describe from the activity, so both are stored there
		// before the task starts.
		activity.title = activity.titleEdit.getText().toString();
		activity.describe = activity.describeEdit.getText().toString();
		if (StringUtil.isBlank(activity.title)) {
			ToastUtil.showShort(activity,
					activity.getString(R.string.album_name_not_null));
		} else {
			AlbumCreateTask task = new AlbumCreateTask(activity);
			task.execute(new String[] {});
		}
	}
}
