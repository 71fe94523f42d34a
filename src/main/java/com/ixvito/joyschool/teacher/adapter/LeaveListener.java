/*
 * Callbacks for agreeing to a leave request and for toggling a row's expansion.
 */
package com.ixvito.joyschool.teacher.adapter;

/**
 * 功能:请假列表监听器
 */
public interface LeaveListener {
	public void onAgree(int position, String id);
	public void onExpandChanged(int position, int state);
}
