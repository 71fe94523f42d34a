/*
 * Confirms a roll-call deletion by clearing the loading flag set at long-click, closing the dialog
 * and starting a RallCallDeleteTask with the chosen Checkin's id and its index in items.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

import com.ixvito.joyschool.teacher.model.Checkin;

final class RallCallDeleteConfirmListener implements DialogInterface.OnClickListener {
	final RallCallItemLongClickListener listener;
	private final int position;

	RallCallDeleteConfirmListener(
			RallCallItemLongClickListener itemLongClickListener, int position) {
		this.listener = itemLongClickListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int whichButton) {
		listener.activity.loading = false;
		dialogInterface.dismiss();
		// In mode 1 the list's first row is the add entry, so list position 3 maps to items index
		// 2.
		if (listener.activity.mode == 1) {
			new RallCallDeleteTask(listener.activity, ((Checkin) listener.activity.items
					.get(position - 1)).checkinId, position - 1).execute(new String[0]);
		} else {
			new RallCallDeleteTask(listener.activity, 
					((Checkin) listener.activity.items.get(position)).checkinId, position)
					.execute(new String[0]);
		}
	}
}
