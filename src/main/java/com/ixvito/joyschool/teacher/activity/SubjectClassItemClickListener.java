/*
 * Returns the tapped entry to the caller under extra "subject" with result code 2, then closes the
 * screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvito.joyschool.teacher.model.Credential;

import java.io.Serializable;

final class SubjectClassItemClickListener implements AdapterView.OnItemClickListener {
	final SubjecClassActivity activity;

	SubjectClassItemClickListener(SubjecClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The entry is cast to Credential here and to Serializable below, so every list item must be
    // both.
    System.out.println(((Credential) activity.classes.get(position)).username);
		Intent data = new Intent();
		data.putExtra("subject", (Serializable) activity.classes.get(position));
		activity.setResult(2, data);
		activity.finish();
	}
}
