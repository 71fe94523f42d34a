/*
 * Asks for confirmation before changing the teacher. Tapping a row shows a ConfirmDialog whose
 * confirm button hands the tapped position to GetTeacherConfirmListener, and whose cancel button
 * goes to DialogDismissListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;

final class GetTeacherItemClickListener implements AdapterView.OnItemClickListener {
	final GetTeacherActivity activity;

	GetTeacherItemClickListener(GetTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.message = activity.getString(R.string.update_teacher_confirm);
		// The position is captured when the row is tapped, and nothing is returned until the
		// positive button is pressed.
		dialog.setPositiveButton(activity.getString(R.string.confirm), new GetTeacherConfirmListener(this, position)).setNegativeButton(activity.getString(R.string.cancel), new DialogDismissListener(this));
		dialog.create().show();
	}
}
