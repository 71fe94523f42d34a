/*
 * Opens the detail screen for the tapped wrong question. It passes the list entry as extra
 * "entity", so entries must be Serializable, and uses request code 1 so the activity can recognise
 * the result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class WrongQuestionItemClickListener implements AdapterView.OnItemClickListener {
  final WrongQuestionActivity activity;

	WrongQuestionItemClickListener(WrongQuestionActivity activity) {
    this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.intent = new Intent(activity, WrongQuestionDetailActivity.class);
		activity.intent.putExtra("entity", (Serializable) activity.wrongQuestions.get(position));
		activity.startActivityForResult(activity.intent, 1);
	}
}
