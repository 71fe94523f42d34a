/*
 * Opens WrongQuestionSingleActivity when a record's student name is tapped, passing that name
 * under the student_name key and starting the activity from the adapter's context.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.activity.WrongQuestionSingleActivity;
import com.ixvito.joyschool.teacher.model.QuestionDetail;

final class WrongQuestionClickListener implements android.view.View.OnClickListener {
    final WrongQuestionAdapter adapter;
    private final QuestionDetail item;

    WrongQuestionClickListener(WrongQuestionAdapter adapter2, QuestionDetail questiondetail) {
        adapter = adapter2;
        item = questiondetail;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, WrongQuestionSingleActivity.class);
        intent.putExtra("student_name", item.studentName);
        adapter.context.startActivity(intent);
    }
}
