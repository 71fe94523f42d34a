/*
 * Opens showBigImage for the tapped answer image, passing answerImages and position i, which must
 * index that list. WrongQuestionDetailItemClickListener does the same with questionImages.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

final class WrongQuestionDetailSecondItemClickListener implements AdapterView.OnItemClickListener
{
    final WrongQuestionDetailActivity activity;

    WrongQuestionDetailSecondItemClickListener(WrongQuestionDetailActivity wrongQuestionDetailActivity)
    {
        activity = wrongQuestionDetailActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        WrongQuestionDetailActivity.showBigImage(activity, activity.answerImages, i);
    }
}
