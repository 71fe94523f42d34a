/*
 * Keeps the adapter's selected set in step with the fourth checkbox, adding or removing the bound
 * question's entry at index 3.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.CompoundButton;

import com.ixvito.joyschool.teacher.model.Group;

final class MultiChoice4Listener implements
		CompoundButton.OnCheckedChangeListener {
	final QuestionAdapter2 outer;

	/**
	 * Binds to the question that the adapter passes when the row is first inflated.
	 */
	MultiChoice4Listener(QuestionAdapter2 o,
			Group group) {
		outer = o;
		question = group;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			outer.selected.add((Integer) question.entries.get(3));
		} else {
			outer.selected.remove(question.entries.get(3));
		}
	}

	private final Group question;
}
