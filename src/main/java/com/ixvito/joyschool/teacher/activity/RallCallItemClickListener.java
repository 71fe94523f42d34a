/*
 * Opens RallCallAddActivity with request code 3 when a list row is tapped, passing tag 1 for a new
 * roll call, or tag 2 with the row's checkin_id for an existing one.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvito.joyschool.teacher.model.Checkin;

final class RallCallItemClickListener implements AdapterView.OnItemClickListener {
	final RallCallActivity activity;

	RallCallItemClickListener(RallCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// In mode 1 the first item opens a new roll call, the others edit one
		if (!activity.loading && activity.mode == 1) {
			if (position == 0) {
				activity.intent = new Intent(activity, RallCallAddActivity.class);
				activity.intent.putExtra("tag", 1);
				activity.startActivityForResult(activity.intent, 3);
			} else {
				activity.intent = new Intent(activity, RallCallAddActivity.class);
				activity.intent.putExtra("tag", 2);
				activity.intent.putExtra("checkin_id",
						((Checkin) activity.items.get(position - 1)).checkinId);
				activity.startActivityForResult(activity.intent, 3);
			}
		}
	}
}
