/*
 * Edit-icon click handler for one EvaSettingAdapter row; on click it hands the row's Exam to
 * onEdit of the adapter's listener.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.Exam;

final class EditClickListener implements View.OnClickListener{
	
	final EvaSettingAdapter adapter;
	
	private final Exam item;
	
	private final int position;
	
	EditClickListener(EvaSettingAdapter evaSettingAdapter, Exam exam, int pos){
			adapter = evaSettingAdapter;
			item = exam;
			position = pos;
	}
	
	public final void onClick(View view){
		adapter.listener.onEdit(this.item);
	}
}
