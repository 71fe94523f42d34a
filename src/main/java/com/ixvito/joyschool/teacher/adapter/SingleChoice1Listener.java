/*
 * Mirrors the first radio button of a single-choice row into the adapter's shared selected set,
 * adding the bound question's entry at index 0 when checked and removing it when cleared.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.CompoundButton;

import com.ixvito.joyschool.teacher.model.Group;

final class SingleChoice1Listener implements
		CompoundButton.OnCheckedChangeListener {
	final QuestionAdapter2 outer;

	SingleChoice1Listener(QuestionAdapter2 o,
			Group group) {
		outer = o;
		question = group;

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		if (isChecked) {
			outer.selected.add((Integer) question.entries.get(0));
		} else {
			outer.selected.remove(question.entries.get(0));
		}
	}

	private final Group question;
}
