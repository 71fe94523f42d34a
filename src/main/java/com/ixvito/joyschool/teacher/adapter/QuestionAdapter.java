/*
 * Renders question rows, each with a numbered title and up to eight option lines taken from the
 * item's memberMap. Rows are recycled through a QuestionHolder kept in the view tag. Each bind
 * first makes the title and all options visible again, then hides the option lines beyond the
 * option count. The title suffix depends on the description code and on size, which selects
 * Chinese or English wording. Options of single-choice questions also get a leading icon.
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

/**
 * Plain BaseAdapter over a list of Group items; item ids are positions, so an id follows the slot
 * rather than the item when the list changes.
 */
public final class QuestionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private ArrayList questions;
	private Context context;

	public QuestionAdapter(Context context, ArrayList questions) {
		this.context = context;
		this.questions = questions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionHolder holder;
		// The first bind of a row inflates it and caches its nine TextViews in a holder; later
		// binds read that holder back from the tag instead of calling findViewById again.
		if (convertView == null) {
			holder = new QuestionHolder();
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
			holder = (QuestionHolder) convertView.getTag();
		}
		// Each item is cast to Group, so the list must hold only Group objects or a
		// ClassCastException is thrown here.
		Group question = (Group) questions.get(position);
		HashMap memberMap = question.memberMap;
		// Collects option texts in key order; every map value must be a String for the cast below.
		ArrayList qList = new ArrayList();
		// options are ordered by their sorted keys
		Object[] questionNumbers = memberMap.keySet().toArray();
		// Keys sort by natural order and must be mutually comparable; with string keys "10" comes
		// before "2". Example: keys "2","1","3" give the values for "1", "2", "3" in that order.
		Arrays.sort(questionNumbers);
		for (Object number : questionNumbers) {
			qList.add((String) memberMap.get(number));
		}
		// a recycled row may have had views hidden by an earlier item
		holder.title.setVisibility(View.VISIBLE);
		// An empty name hides the title; name and description must be non-null, or equals throws.
		if (question.name.equals("")) {
			holder.title.setVisibility(View.GONE);
		} else if (question.description.equals("1200")) {
			if (question.size == 1100) {
				holder.title.setText((position + 1) + "." + question.name + "(单选)");
			} else if (question.size == 1101) {
				holder.title.setText((position + 1) + "." + question.name + "(Single Choice)");
			}

		} else if (question.description.equals("1201")) {
			if (question.size == 1100) {
				holder.title.setText((position + 1) + "." + question.name + "(多选)");
			} else if (question.size == 1101) {
				holder.title.setText((position + 1) + "." + question.name + "(Multi Choice)");
			}
		}
		// One drawable is loaded per bind and shared by all option views of this row.
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_question_single);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// All eight options are shown first because a recycled row may have hidden some for an
		// item with fewer options.
		for (TextView option : new TextView[] { holder.question1, holder.question2, holder.question3,
				holder.question4, holder.question5, holder.question6, holder.question7, holder.question8 }) {
			option.setVisibility(View.VISIBLE);
		}
		// The branch for the option count fills the first n views and hides the rest. Example:
		// three options fill question1 to question3 and hide question4 to question8.
		if (qList.size() == 1) {
			holder.question1.setText((CharSequence) qList.get(0));
			// Only description "1200" puts the icon at the left of each option, through
			// setCompoundDrawables, which draws using the bounds set above.
			if (question.description.equals("1200")) {
				holder.question1.setCompoundDrawables(drawable, null, null, null);
			}
			holder.question2.setVisibility(View.GONE);
			holder.question3.setVisibility(View.GONE);
			holder.question4.setVisibility(View.GONE);
			holder.question5.setVisibility(View.GONE);
			holder.question6.setVisibility(View.GONE);
			holder.question7.setVisibility(View.GONE);
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 2) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			if (question.description.equals("1200")) {
				holder.question1.setCompoundDrawables(drawable, null, null, null);
				holder.question2.setCompoundDrawables(drawable, null, null, null);
			}
			holder.question3.setVisibility(View.GONE);
			holder.question4.setVisibility(View.GONE);
			holder.question5.setVisibility(View.GONE);
			holder.question6.setVisibility(View.GONE);
			holder.question7.setVisibility(View.GONE);
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 3) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			holder.question3.setText((CharSequence) qList.get(2));
			if (question.description.equals("1200")) {
				holder.question1.setCompoundDrawables(drawable, null, null, null);
				holder.question2.setCompoundDrawables(drawable, null, null, null);
				holder.question3.setCompoundDrawables(drawable, null, null, null);
			}
			holder.question4.setVisibility(View.GONE);
			holder.question5.setVisibility(View.GONE);
			holder.question6.setVisibility(View.GONE);
			holder.question7.setVisibility(View.GONE);
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 4) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			holder.question3.setText((CharSequence) qList.get(2));
			holder.question4.setText((CharSequence) qList.get(3));
			if (question.description.equals("1200")) {
				holder.question1.setCompoundDrawables(drawable, null, null, null);
				holder.question2.setCompoundDrawables(drawable, null, null, null);
				holder.question3.setCompoundDrawables(drawable, null, null, null);
				holder.question4.setCompoundDrawables(drawable, null, null, null);
			}
			holder.question5.setVisibility(View.GONE);
			holder.question6.setVisibility(View.GONE);
			holder.question7.setVisibility(View.GONE);
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 5) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			holder.question3.setText((CharSequence) qList.get(2));
			holder.question4.setText((CharSequence) qList.get(3));
			holder.question5.setText((CharSequence) qList.get(4));
			holder.question6.setVisibility(View.GONE);
			holder.question7.setVisibility(View.GONE);
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 6) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			holder.question3.setText((CharSequence) qList.get(2));
			holder.question4.setText((CharSequence) qList.get(3));
			holder.question5.setText((CharSequence) qList.get(4));
			holder.question6.setText((CharSequence) qList.get(5));
			holder.question7.setVisibility(View.GONE);
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 7) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			holder.question3.setText((CharSequence) qList.get(2));
			holder.question4.setText((CharSequence) qList.get(3));
			holder.question5.setText((CharSequence) qList.get(4));
			holder.question6.setText((CharSequence) qList.get(5));
			holder.question7.setText((CharSequence) qList.get(6));
			holder.question8.setVisibility(View.GONE);
		} else if (qList.size() == 8) {
			holder.question1.setText((CharSequence) qList.get(0));
			holder.question2.setText((CharSequence) qList.get(1));
			holder.question3.setText((CharSequence) qList.get(2));
			holder.question4.setText((CharSequence) qList.get(3));
			holder.question5.setText((CharSequence) qList.get(4));
			holder.question6.setText((CharSequence) qList.get(5));
			holder.question7.setText((CharSequence) qList.get(6));
			holder.question8.setText((CharSequence) qList.get(7));
		}
		return convertView;
	}

}
