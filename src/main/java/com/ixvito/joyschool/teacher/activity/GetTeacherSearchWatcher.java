/*
 * Filters the teacher list as the search text changes by handing each new text to the adapter's
 * Filter. The other two watcher callbacks do nothing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GetTeacherSearchWatcher implements TextWatcher {
    final GetTeacherActivity activity;

    GetTeacherSearchWatcher(GetTeacherActivity activity) {
        this.activity = activity;
    }

    /**
     * 当搜索框内容发生变化时，筛选老师
     *
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter.filter works on a background thread and publishes its results later, so the list
        // can briefly lag the typed text.
        activity.adapter.getFilter().filter(s);// 根据我们的搜索关键字对老师进行筛选
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
