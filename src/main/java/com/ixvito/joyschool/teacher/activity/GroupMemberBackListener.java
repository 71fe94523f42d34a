/*
 * Back-button handler that finishes the GroupMemberActivity it was created for.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class GroupMemberBackListener implements View.OnClickListener {

	final GroupMemberActivity owner;

	GroupMemberBackListener(GroupMemberActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.finish();
	}
}
