/*
 * Handles the cancel button of the roll-call delete dialog by closing it and clearing the loading
 * flag set at long-click, which lets item clicks work again.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class RallCallDeleteCancelListener implements DialogInterface.OnClickListener {
	final RallCallItemLongClickListener listener;

	RallCallDeleteCancelListener(
			RallCallItemLongClickListener itemLongClickListener) {
		this.listener = itemLongClickListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int dialogInterface2) {
		listener.activity.loading = false;
		dialogInterface.dismiss();
	}
}
