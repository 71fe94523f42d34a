/*
 * Callbacks for taps on the total and week mark cells of a GroupedEvaAdapter row.
 */
package com.ixvito.joyschool.teacher.adapter;

import com.ixvito.joyschool.teacher.model.Notification2;

public interface EvaItemListener {

	public abstract void onTotalClick(Notification2 item);

	public abstract void onWeekClick(Notification2 item);

}
