package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

final class ConfirmSelectionListener implements View.OnClickListener {

	final CheckClassActivity activity;
	
	ConfirmSelectionListener(CheckClassActivity mActivity){
		activity = mActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.selectedClasses = new ArrayList();
		
		// checkedMap is keyed by row position. A row with no entry is unchecked, and the stored
		// Integer is what gets returned.
		HashMap States = activity.classAdapter.checkedMap;
		for(int i = 0; i < activity.classAdapter.getCount(); i ++){
			if(States.get(i) != null){
				activity.selectedClasses.add((Integer) States.get(i));
			}
		}
		
		// The selection follows row order and is returned under "class_array" with result code 3.
		activity.intent = new Intent();
		activity.intent.putIntegerArrayListExtra("class_array", activity.selectedClasses);
		activity.setResult(3, activity.intent);
		activity.finish();
	}
	
}
