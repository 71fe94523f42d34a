package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

final class WrongQuestionDetailItemClickListener implements AdapterView.OnItemClickListener
{
    final WrongQuestionDetailActivity activity;

    WrongQuestionDetailItemClickListener(WrongQuestionDetailActivity wrongQuestionDetailActivity)
    {
        activity = wrongQuestionDetailActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Hands the question image list and the tapped position to showBigImage. Position i must
        // index questionImages.
        WrongQuestionDetailActivity.showBigImage(activity, activity.questionImages, i);
    }
}
