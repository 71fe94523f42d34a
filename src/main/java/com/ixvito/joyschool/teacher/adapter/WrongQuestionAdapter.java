/*
 * Shows one wrong-question record per row: a month-and-day date built from the record's date
 * string, the subject, the student name, an optional question name and a grid of attached images.
 * The images are the classroom paths of attachments whose note matches a fixed code, handed to a
 * new WrongQuestionImageAdapter each time the row is bound. Tapping the student name opens the
 * single-student activity through WrongQuestionClickListener, which reads this adapter's
 * package-visible context.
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

public final class WrongQuestionAdapter extends ItemListAdapter {
    private List items;
    /**
     * Package-private so that WrongQuestionClickListener can start an activity from it.
     */
    Context context;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public WrongQuestionAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, view, parent, R.layout.view_wrong_question_item, i);
        QuestionDetail item = (QuestionDetail)items.get(i);
        TextView tvQuestionDate = (TextView)holder.findView(R.id.tv_date);
        
        // date must hold year, month and day joined by dashes before any space, or reading p[1] or
        // p[2] fails. Only one leading zero is dropped, so month 03 becomes 3, day 07 becomes 7
        // and 10 stays 10.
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
        ((TextView)holder.findView(R.id.tv_name)).setText(item.studentName);
        final TextView tvQuestionName = (TextView)holder.findView(R.id.tv_question_name);
        // The values 8 and 0 are View.GONE and View.VISIBLE, so a blank question name removes the
        // view from the layout.
        if(StringUtil.isBlank(item.questionName))
            tvQuestionName.setVisibility(8);
        else{
            tvQuestionName.setVisibility(0);
            tvQuestionName.setText(item.questionName);
        }
        ((TextView)holder.findView(R.id.tv_name)).setOnClickListener(new WrongQuestionClickListener(this, item));
        // only attachments of type 4300 are shown in the image grid
        List imagePaths = new ArrayList();
        // attachments and every note must be non-null; classroom holds the path that the image
        // adapter later turns into a remote URL.
        for(int j = 0; j < item.attachments.size(); j++)
            if(((Schedule)item.attachments.get(j)).note.equals("4300"))
                imagePaths.add(((Schedule)item.attachments.get(j)).classroom);

        MyGridview gridView = (MyGridview)holder.findView(R.id.image_grid);
        // The transparent selector and the disabled grid keep taps on images from highlighting or
        // selecting cells.
        gridView.setAdapter(new WrongQuestionImageAdapter(context, imagePaths));
        gridView.setSelector(new ColorDrawable(0));
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
        return holder.rootView;
    }
}
