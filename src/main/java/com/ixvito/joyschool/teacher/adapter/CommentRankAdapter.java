/*
 * Fills ranking rows from ClassInfo2 items. Each row puts className in the teacher-name view, the
 * headTeacher string in the score view, and year between two fixed words as the count text.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.ClassInfo2;

import java.util.List;

/**
 * 评价排行
 *
 */
public final class CommentRankAdapter extends ItemListAdapter {
    private List items;
    private Context context;

    public CommentRankAdapter(Context context, List items) {
        super(context, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, view, parent, R.layout.view_comment_rank_item, i);
        TextView tvTeacherName = (TextView)holder.findView(R.id.tv_teacher);
        TextView tvScore = (TextView)holder.findView(R.id.tv_avg);
        TextView tvTimes = (TextView)holder.findView(R.id.tv_times);
        // Items are cast without a type check, so each must be a ClassInfo2; a null item leaves
        // the recycled row's previous texts in place.
        ClassInfo2 item = (ClassInfo2)items.get(i);
        if(item != null)
        {
            tvTeacherName.setText(item.className);
            String score = item.headTeacher;
            tvScore.setText(score);
            // The count text is the year field wrapped in fixed words, so a year value of 12 reads
            // 评价12次.
            tvTimes.setText((new StringBuilder("评价")).append(item.year).append("次").toString());
        }
        return holder.rootView;
    }
}
