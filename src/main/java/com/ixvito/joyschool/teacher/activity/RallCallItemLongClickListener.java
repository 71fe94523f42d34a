/*
 * Asks for confirmation before deleting a roll call: a long click opens a ConfirmDialog whose
 * buttons go to RallCallDeleteConfirmListener or RallCallDeleteCancelListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;

final class RallCallItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final RallCallActivity activity;

	RallCallItemLongClickListener(RallCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			final int position, long id) {
		// The first item in mode 1 is the add entry and has nothing to delete
		if (activity.mode == 1 && position == 0) {
			return false;
		}
		// Set before the dialog appears so that ordinary item clicks are ignored until one of the
		// two buttons clears it.
		activity.loading = true;
		ConfirmDialog deleteConfirmDialog = new ConfirmDialog(activity);
		deleteConfirmDialog.message = activity
				.getString(R.string.comfirm_delete_item);
		// The raw list position goes to the confirm listener, which subtracts one in mode 1.
		deleteConfirmDialog.setPositiveButton(activity.getString(R.string.confirm),
						new RallCallDeleteConfirmListener(this, position))
				.setNegativeButton(activity.getString(R.string.cancel),
						new RallCallDeleteCancelListener(this));
		deleteConfirmDialog.create().show();
		return false;
	}
}
