/*
 * Handles taps on the main function grid, gating most entries on a selected class before opening
 * the function.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;
	
	MenuItemClickListener(MainActivity act) {
		activity = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 7 marks news as read and, like 8 and 9, works without a class. Any other
		// position with classId 0 shows the hint and stops; for example, position 3 with no class
		// does nothing else.
		if(position == 7) {
			activity.preferenceStore.setReadNews(true);
		} else {
			if(!(position == 8 || position == 9)) {
				if(activity.classId == 0) {
					activity.showNoClassHint();
					return;
				}
			}
		}
		MainActivity.onTagClick(activity, position);
		MainActivity.openFunction(activity, position);
		// A nonzero push code also starts a ClassFetchTask with that code.
		final int key = MainActivity.toPushCode(position);
		if(key != 0) {
			new ClassFetchTask(activity).execute(new Integer[]{key});
		}
	}
}
