/*
 * Handles the three buttons of the attachment popup. It always dismisses the popup first, then
 * starts the source that matches the clicked button: camera capture, the in-app
 * LocalImageActivity, or the system file chooser. The picker results come back to the activity
 * under request codes 12 and 100, and the camera capture's path is kept in imagePath.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.ImageUtils;

final class HomeworkAddPickerListener implements View.OnClickListener {

	final HomeworkAddActivity activity;

	HomeworkAddPickerListener(HomeworkAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.attachPopup.dismiss();
		if (view.getId() == R.id.btn_one) {
			activity.imagePath = ImageUtils.captureImage(this.activity);
		} else {
			if (view.getId() == R.id.btn_two) {
				activity.intent = new Intent(activity, LocalImageActivity.class);
				// TAG 4 is passed to LocalImageActivity as an extra, and the result returns with
				// request code 12.
				activity.intent.putExtra("TAG", 4);
				activity.startActivityForResult(activity.intent, 12);
			} else if (view.getId() == R.id.btn_three) {
				activity.intent = new Intent("android.intent.action.GET_CONTENT");
				activity.intent.setType("*/*");
				activity.intent.addCategory("android.intent.category.OPENABLE");

				try {
					activity.startActivityForResult(
							Intent.createChooser(activity.intent,
									"Select a File to Upload"), 100);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
