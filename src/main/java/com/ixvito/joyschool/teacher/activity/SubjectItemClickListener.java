/*
 * Returns the tapped subject to the caller. It stores the subject in the activity's
 * selectedSubject, puts it under extra "subject" with result code 2, and closes the screen. List
 * items must be strings.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
	final SubjecActivity activity;

	SubjectItemClickListener(SubjecActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedSubject = (String) activity.subjects.get(position);
		Intent data = new Intent();
		data.putExtra("subject", activity.selectedSubject);
		activity.setResult(2, data);
		activity.finish();
	}
}
