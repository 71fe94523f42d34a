/*
 * Links one image cell's delete icon to its adapter and to the grid position captured when the
 * cell was bound.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;

final class WrongQuestionImageDeleteListener implements
		android.view.View.OnClickListener {
	final WrongQuestionImageAdapter adapter;
	private final int position;

	WrongQuestionImageDeleteListener(WrongQuestionImageAdapter adapter2, int i) {
		adapter = adapter2;
		position = i;
	}

	@Override
	public final void onClick(View view) {
	}
}
