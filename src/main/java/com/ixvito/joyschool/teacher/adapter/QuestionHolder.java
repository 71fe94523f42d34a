/*
 * Caches one question row's title and eight option views, kept in the row tag.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.TextView;

final class QuestionHolder {

	TextView title;
	TextView question1;
	TextView question2;
	TextView question3;
	TextView question4;
	TextView question5;
	TextView question6;
	TextView question7;
	TextView question8;

}
