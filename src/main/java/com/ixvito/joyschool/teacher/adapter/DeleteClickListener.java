/*
 * Delete-icon click handler for one EvaSettingAdapter row; on click it passes the row's Exam and
 * list position to the adapter's listener.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

import com.ixvito.joyschool.teacher.model.Exam;

final class DeleteClickListener implements View.OnClickListener{
	
	final EvaSettingAdapter adapter;
	
	private final Exam item;
	
	private final int position;
	
	DeleteClickListener(EvaSettingAdapter evaSettingAdapter, Exam exam, int pos){
			adapter = evaSettingAdapter;
			item = exam;
			position = pos;
	}
	
	public final void onClick(View view){
		adapter.listener.onDelete(this.item, this.position);
	}
}
