/*
 * Shows wrong-question records for one student: a month-and-day date, the subject, an optional
 * question name and a grid of attached images. Unlike the list adapter, it has no student-name
 * view and no tap action. Images come from attachments with a matching note code, and each row
 * binds a new WrongQuestionImageAdapter in remote mode to its grid.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.QuestionDetail;
import com.ixvito.joyschool.teacher.model.Schedule;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.MyGridview;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class WrongQuestionSingleAdapter extends ItemListAdapter {
    private List items;
    private Context context;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public WrongQuestionSingleAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, view, parent, R.layout.view_wrong_question_single_item, i);
        QuestionDetail item = (QuestionDetail)items.get(i);
        TextView tvQuestionDate = (TextView)holder.findView(R.id.tv_date);
        
        // The text before the first space is split on dashes, and month and day lose one leading
        // zero each, so 09 shows as 9; fewer than three dash parts makes the indexing fail.
        String dateParts[] = item.date.split(" ");
        String p[] = dateParts[0].split("-");
        String monthString;
        if(p[1].startsWith("0")){
            monthString = p[1].substring(1);
        }else{
            monthString = p[1];
        }
        String dayString;
        if(p[2].startsWith("0")){
            dayString = p[2].substring(1);
        }else{
            dayString = p[2];
        }
        String dateText = monthString+"月"+dayString+"日";
        tvQuestionDate.setText(dateText);
        ((TextView)holder.findView(R.id.tv_subject)).setText(item.subjectName);
        final TextView tvQuestionName = (TextView)holder.findView(R.id.tv_question_name);
        // GONE (8) takes a blank question name out of the layout, while VISIBLE (0) restores it on
        // recycled rows.
        if(StringUtil.isBlank(item.questionName))
            tvQuestionName.setVisibility(8);
        else{
            tvQuestionName.setVisibility(0);
            tvQuestionName.setText(item.questionName);
        }
        // only attachments of type 4300 are shown in the image grid
        List imagePaths = new ArrayList();
        // Both attachments and each note must be non-null; the collected classroom values are
        // paths that the image adapter prefixes with the server base.
        for(int j = 0; j < item.attachments.size(); j++)
            if(((Schedule)item.attachments.get(j)).note.equals("4300"))
                imagePaths.add(((Schedule)item.attachments.get(j)).classroom);

        MyGridview gridView = (MyGridview)holder.findView(R.id.image_grid);
        // A fresh image adapter is built on every bind, and the grid is disabled with a
        // transparent selector so image taps do nothing visible.
        gridView.setAdapter(new WrongQuestionImageAdapter(context, imagePaths));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
        return holder.rootView;
    }
}
