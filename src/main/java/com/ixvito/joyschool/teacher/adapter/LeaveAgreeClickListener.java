/*
 * Reports an agree click to the adapter's listener with the bound position and leave id, ignoring
 * requests whose state is 2401, the state LeaveAdapter draws as agreed.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.LeaveRequest;

final class LeaveAgreeClickListener implements View.OnClickListener  {
	final LeaveAdapter adapter;
	private final LeaveRequest leave;
	private final int position;
	LeaveAgreeClickListener(LeaveAdapter adapter,LeaveRequest item,int position){
		this.adapter = adapter;
		this.leave = item;
		this.position =position;
	}
	@Override
	public final void onClick(View v) {
		if(!leave.state.equals("2401")){
			adapter.listener.onAgree(position, leave.leaveId);
		}
	}
}
