/*
 * Routes the pull-to-refresh layout's two callbacks on WrongQuestionSingleActivity to requestPage.
 * The numbers it passes are the ones WrongQuestionSingleLoadTask's mode field tells apart.
 */
package com.ixvito.joyschool.teacher.activity;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.f_2;

/**
 * Pull gestures pass a mode to requestPage: load-more passes 2 and refresh passes 1.
 */
final class WrongQuestionSingleRefreshListener
    implements f_2
{
    final WrongQuestionSingleActivity activity;

    WrongQuestionSingleRefreshListener(WrongQuestionSingleActivity wrongQuestionSingleActivity)
    {
        activity = wrongQuestionSingleActivity;
    }

    @Override
    public final void onLoadMore(PullToRefreshLayout pulltorefreshlayout)
    {
        // The layout argument is not passed on; requestPage gets only the activity and the mode.
        WrongQuestionSingleActivity.requestPage(activity, 2);
    }

    @Override
    public final void onRefresh(PullToRefreshLayout pulltorefreshlayout)
    {
        WrongQuestionSingleActivity.requestPage(activity, 1);
    }
}
