package com.ixvito.joyschool.teacher.adapter;

import com.ixvito.joyschool.teacher.model.Exam;

public interface EvaSettingListener {

	public abstract void onEdit(Exam item);

	/**
	 * position is the row index at the time the row was last bound.
	 */
	public abstract void onDelete(Exam item, int position);

}
