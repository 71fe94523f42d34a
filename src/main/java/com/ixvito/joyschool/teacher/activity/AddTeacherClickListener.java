/*
 * Opens the add-member screen in teacher mode when clicked. It passes a fixed tag and whatever
 * name is currently typed in the activity's teacher name field.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AddTeacherClickListener implements View.OnClickListener {
	final AddClassMemberMobileActivity activity;

	AddTeacherClickListener(AddClassMemberMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Stored in the activity's shared intent field, replacing any intent kept there before.
		activity.intent = new Intent(activity, AddClassMemberActivity.class);
		
		Bundle bundle = new Bundle();
		bundle.putString("tag", "add_teacher");
		bundle.putString("name", activity.teacherNameEdit.getText().toString());
		activity.intent.putExtras(bundle);
		// Request code 2 lets the activity recognise this screen's result in its result callback.
		activity.startActivityForResult(activity.intent, 2);
	}
}
