/*
 * Reads the new album name on save; a blank name shows a toast, otherwise an AlbumUpdateTask sends
 * the rename.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class AlbumNameSaveListener implements View.OnClickListener {
	final PhotoUpdateAlbumName activity;

	AlbumNameSaveListener(PhotoUpdateAlbumName activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Stored on the activity first because AlbumUpdateTask reads albumName from there.
		activity.albumName = activity.nameEdit.getText().toString();
		if (StringUtil.isBlank(activity.albumName)) {
			ToastUtil.showShort(activity,
					activity.getString(R.string.album_name_not_null));
		} else {
			AlbumUpdateTask albumUpdateTask = new AlbumUpdateTask(activity);
			albumUpdateTask.execute(new String[] {});
		}
	}
}
