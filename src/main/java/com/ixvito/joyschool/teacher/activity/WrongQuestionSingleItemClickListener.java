/*
 * Opens WrongQuestionDetailActivity for the tapped row, with that question as the "entity" extra.
 * It uses request code 1, so the result returns to the activity's onActivityResult.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class WrongQuestionSingleItemClickListener implements AdapterView.OnItemClickListener
{
    final WrongQuestionSingleActivity activity;

    WrongQuestionSingleItemClickListener(WrongQuestionSingleActivity wrongQuestionSingleActivity)
    {
        activity = wrongQuestionSingleActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.intent = new Intent(activity, WrongQuestionDetailActivity.class);
        // Position i indexes activity.questions, and each element must implement Serializable for
        // this cast.
        activity.intent.putExtra("entity", (Serializable)activity.questions.get(i));
        activity.startActivityForResult(activity.intent, 1);
    }
}
