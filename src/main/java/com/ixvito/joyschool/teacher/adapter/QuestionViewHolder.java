/*
 * Holds the title view and eight option views of one question row, so NoticeQuestionAdapter looks
 * each one up only once per inflated row.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.widget.TextView;

final class QuestionViewHolder {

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
