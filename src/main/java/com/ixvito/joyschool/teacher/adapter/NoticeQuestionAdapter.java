/*
 * Renders each Group as a numbered question with up to eight answer options. getView reuses rows
 * through a QuestionViewHolder kept in the view's tag. It turns the group's memberMap into an
 * option list ordered by sorted keys and builds the title from name, with a suffix chosen by
 * description and size. It then fills the first N option views and hides the rest. Options of a
 * 1200 question with one to four options get a leading icon.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class NoticeQuestionAdapter extends BaseAdapter {

    /**
     * Elements must be Group objects; getView casts each one and reads its memberMap, name,
     * description and size.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public NoticeQuestionAdapter(Context cxt, ArrayList alist) {
        context = cxt;
        items = alist;
        inflater = LayoutInflater.from(cxt);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {

        QuestionViewHolder holder;
        // A new row is inflated and its nine text views are looked up once, with the holder stored
        // as the view's tag. A reused row gets the same holder back from getTag, so the two calls
        // must stay paired.
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = inflater.inflate(R.layout.view_notice_detail_question_item, null);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.question1 = (TextView) convertView.findViewById(R.id.quesiton1);
            holder.question2 = (TextView) convertView.findViewById(R.id.quesiton2);
            holder.question3 = (TextView) convertView.findViewById(R.id.quesiton3);
            holder.question4 = (TextView) convertView.findViewById(R.id.quesiton4);
            holder.question5 = (TextView) convertView.findViewById(R.id.quesiton5);
            holder.question6 = (TextView) convertView.findViewById(R.id.quesiton6);
            holder.question7 = (TextView) convertView.findViewById(R.id.quesiton7);
            holder.question8 = (TextView) convertView.findViewById(R.id.quesiton8);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // memberMap maps option keys to option texts; a fresh option list is built from it on
        // every bind.
        Group g = (Group) items.get(position);
        HashMap<String, String> questions = g.memberMap;
        ArrayList<String> questionArray = new ArrayList<String>();
        // options are listed in the order of their sorted keys
        Object[] key = questions.keySet().toArray();
        // The keys are Strings sorted in natural order, so they are ordered as text, not as
        // numbers: keys 1, 2 and 10 give the options in the order 1, 10, 2. Map keys are unique,
        // so no option appears twice.
        Arrays.sort(key);
        for (Object element : key) {
            questionArray.add(questions.get(element));
        }

        // "1200" single choice, "1201" multiple choice; 1100 Chinese, 1101 English
        if (g.name.equals("")) {
            holder.title.setVisibility(View.GONE);
        } else {
            if (g.description.equals("1200")){
                if (g.size == 1100){
                    holder.title.setText(position + 1 + "."
                            + g.name + "(单选)");
                } else if (g.size == 1101){
                    holder.title.setText(position + 1 + "."
                            + g.name + "(Single Choice)");
                }
            } else if (g.description.equals("1201")){
                if (g.size == 1100){
                    holder.title.setText(position + 1 + "."
                            + g.name + "(多选)");
                } else if (g.size == 1101){
                    holder.title.setText(position + 1 + "."
                            + g.name + "(Multi Choice)");
                }
            }
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first. This one drawable instance is then reused for every option view of
        // the row.
        Drawable drawable= this.context.getResources().getDrawable(R.drawable.icon_question_single);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Each branch writes options 1 to N in sorted order and hides views N+1 to 8. A group with
        // no options, or with more than eight, matches no branch, so its option views keep their
        // current text and visibility.
        if (questionArray.size() == 1) {
            holder.question1.setText(questionArray.get(0));
            // The icon is added only for description 1200, and only in the branches for one to
            // four options.
            if (g.description.equals("1200")){
                holder.question1.setCompoundDrawables(drawable, null, null, null);
            }
            holder.question2.setVisibility(View.GONE);
            holder.question3.setVisibility(View.GONE);
            holder.question4.setVisibility(View.GONE);
            holder.question5.setVisibility(View.GONE);
            holder.question6.setVisibility(View.GONE);
            holder.question7.setVisibility(View.GONE);
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 2) {
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            if (g.description.equals("1200")){
                holder.question1.setCompoundDrawables(drawable, null, null, null);
                holder.question2.setCompoundDrawables(drawable, null, null, null);
            }
            holder.question3.setVisibility(View.GONE);
            holder.question4.setVisibility(View.GONE);
            holder.question5.setVisibility(View.GONE);
            holder.question6.setVisibility(View.GONE);
            holder.question7.setVisibility(View.GONE);
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 3) {
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            holder.question3.setText(questionArray.get(2));
            if (g.description.equals("1200")){
                holder.question1.setCompoundDrawables(drawable, null, null, null);
                holder.question2.setCompoundDrawables(drawable, null, null, null);
                holder.question3.setCompoundDrawables(drawable, null, null, null);
            }
            holder.question4.setVisibility(View.GONE);
            holder.question5.setVisibility(View.GONE);
            holder.question6.setVisibility(View.GONE);
            holder.question7.setVisibility(View.GONE);
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 4) {
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            holder.question3.setText(questionArray.get(2));
            holder.question4.setText(questionArray.get(3));
            if (g.description.equals("1200")){
                holder.question1.setCompoundDrawables(drawable, null, null, null);
                holder.question2.setCompoundDrawables(drawable, null, null, null);
                holder.question3.setCompoundDrawables(drawable, null, null, null);
                holder.question4.setCompoundDrawables(drawable, null, null, null);
            }
            holder.question5.setVisibility(View.GONE);
            holder.question6.setVisibility(View.GONE);
            holder.question7.setVisibility(View.GONE);
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 5) {
            // From five options on, no icon is set, whatever the description.
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            holder.question3.setText(questionArray.get(2));
            holder.question4.setText(questionArray.get(3));
            holder.question5.setText(questionArray.get(4));
            holder.question6.setVisibility(View.GONE);
            holder.question7.setVisibility(View.GONE);
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 6) {
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            holder.question3.setText(questionArray.get(2));
            holder.question4.setText(questionArray.get(3));
            holder.question5.setText(questionArray.get(4));
            holder.question6.setText(questionArray.get(5));
            holder.question7.setVisibility(View.GONE);
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 7) {
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            holder.question3.setText(questionArray.get(2));
            holder.question4.setText(questionArray.get(3));
            holder.question5.setText(questionArray.get(4));
            holder.question6.setText(questionArray.get(5));
            holder.question7.setText(questionArray.get(6));
            holder.question8.setVisibility(View.GONE);
        } else if (questionArray.size() == 8) {
            // All eight views are used, so nothing is hidden.
            holder.question1.setText(questionArray.get(0));
            holder.question2.setText(questionArray.get(1));
            holder.question3.setText(questionArray.get(2));
            holder.question4.setText(questionArray.get(3));
            holder.question5.setText(questionArray.get(4));
            holder.question6.setText(questionArray.get(5));
            holder.question7.setText(questionArray.get(6));
            holder.question8.setText(questionArray.get(7));
        }
        return convertView;
    }
}
