/*
 * Caches a question row's views so reuse skips findViewById: a title and four radio buttons, or a
 * title and eight checkboxes.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

final class ChoiceViewHolder {
	TextView singleTitle;
	RadioButton singleOption1, singleOption2, singleOption3,
			singleOption4;
	TextView multiTitle;
	CheckBox multiOption1, multiOption2,
	multiOption3, multiOption4,
	multiOption5, multiOption6,
	multiOption7, multiOption8;
}
