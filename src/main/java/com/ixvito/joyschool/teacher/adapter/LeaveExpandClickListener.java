/*
 * Asks for a leave row's expansion to be toggled: it sends 0 when expandState is 1 and sends 1
 * otherwise, with the row position, without changing expandState itself.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.LeaveRequest;

final class LeaveExpandClickListener implements View.OnClickListener {
	final LeaveAdapter adapter;
	private final LeaveRequest leave;
	private final int position;

	LeaveExpandClickListener(LeaveAdapter adapter,LeaveRequest item ,int position) {
		this.adapter = adapter;
		this.leave = item;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		//是否需要展开
		int newState = 1;
		if (leave.expandState == 1) {
			newState = 0;
		}
		adapter.listener.onExpandChanged(position, newState);
	}
}
