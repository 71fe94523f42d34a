/*
 * Handles the three attachment choices on the add-notice screen, after first closing the popup:
 * take a photo, pick local images, or pick any file. Results come back to the activity under the
 * request codes used here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.ImageUtils;

final class NoticeAddPickListener implements View.OnClickListener
{
	final NoticeAddActivity activity;
	NoticeAddPickListener(NoticeAddActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		this.activity.attachPopup.dismiss();
		switch (v.getId()) {
		case R.id.btn_one:
		{
			// Keeps the path returned for the new photo on the activity, where the capture result
			// can be matched to a file.
			this.activity.capturedImagePath = ImageUtils.captureImage(this.activity);
			break;
		}
		case R.id.btn_two:
		{
			// Starts the local image picker with TAG 4 and request code 12. The intent is also
			// kept in the activity's shared intent field.
			this.activity.intent = new Intent(this.activity, LocalImageActivity.class);
			this.activity.intent.putExtra("TAG", 4);
			this.activity.startActivityForResult(this.activity.intent, 12);
			break;
		}
		case R.id.btn_three:
		{
			// Offers any openable file type through a chooser with request code 100. If no app can
			// handle it, a short toast is shown instead.
			this.activity.intent = new Intent("android.intent.action.GET_CONTENT");
		    this.activity.intent.setType("*/*"); 
		    this.activity.intent.addCategory(Intent.CATEGORY_OPENABLE);
		 
		    try
		    {
		      this.activity.startActivityForResult(Intent.createChooser(this.activity.intent, "Select a File to Upload"), 100);
		    } catch (ActivityNotFoundException ex) {
		      Toast.makeText(this.activity, "Please install a File Manager.", 
		                                                Toast.LENGTH_SHORT).show();
		    }
		    break;
		}
		}
	}
}
