/*
 * Renders a list of Group questions as single-choice or multi-choice rows and gathers which option
 * entries are checked. getView picks the layout from the question's description. It caches the
 * row's views in a ChoiceViewHolder stored as the view tag, and it wires one listener to each
 * option. All listeners share the adapter's selected set: checking an option adds that option's
 * Integer from question.entries, and unchecking removes it. Option labels come from memberMap
 * values in sorted key order, and itemList marks which options start checked.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Group;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class QuestionAdapter2 extends BaseAdapter {
	/**
	 * Used only to create the inflater.
	 */
	private Context context;
	/**
	 * Compared with "0" when a row is inflated; any other value disables that row's options. It
	 * must not be null, since equals is called on it.
	 */
	private String mode;

	/**
	 * Shared by the option listeners of every row, so it holds the checked entries of all
	 * questions together in one collection for callers to read. As a set, it stores an entry value
	 * once even if two options carry it, and unchecking either of those options removes it.
	 */
	public Set selected = new HashSet();
	private LayoutInflater inflater;
	/**
	 * Every element must be a Group, because getView casts each one. The list is held by
	 * reference, not copied.
	 */
	private ArrayList items;
	

	public QuestionAdapter2( Context context,
	ArrayList items, String mode) {
	this.context = context;
	this.items = items;
	this.mode = mode;

	// The inflater is built once here, so getView does not look it up for each row.
	this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
	return items.size();
	}

	@Override
	public final Object getItem(int position) {
	// The position must lie within 0 to getCount() - 1, or the list throws.
	return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
	// The position serves as the id, so ids follow list order rather than the question itself.
	return position;
	}

	/**
	 * Builds or refills one question row. A null convertView inflates a fresh layout and binds new
	 * listeners to this question. A recycled view reuses the holder from its tag, together with
	 * the listeners and enabled state it got when it was inflated. Labels, title and checked
	 * states are then filled in for the current question.
	 */
	@Override
	public final View getView(final int position, View convertView,
	ViewGroup parent) {
	ChoiceViewHolder holder;
	final Group question = (Group) items.get(position);
	if (convertView == null) {
	holder = new ChoiceViewHolder();
	// Only this branch and the "1201" branch inflate a layout. A single-choice holder leaves its
	// multi fields null, and a multi-choice holder leaves its single fields null.
	if(question.description.equals("1200")){
	convertView = inflater.inflate(R.layout.view_notice_question_single_item, null);
	holder.singleTitle = (TextView) convertView.findViewById(R.id.single_title);
	holder.singleOption1 = (RadioButton) convertView.findViewById(R.id.single1);
	// Each radio button gets its own listener, bound to this question and to an option index from
	// 0 to 3. The listener uses that index to pick from question.entries.
	holder.singleOption1
	.setOnCheckedChangeListener(new SingleChoice1Listener(this, question));
	
	holder.singleOption2 = (RadioButton) convertView.findViewById(R.id.single2);
	holder.singleOption2
	.setOnCheckedChangeListener(new SingleChoice2Listener(this, question));
	
	holder.singleOption3 = (RadioButton) convertView.findViewById(R.id.single3);
	holder.singleOption3
	.setOnCheckedChangeListener(new SingleChoice3Listener(this, question));
	
	holder.singleOption4 = (RadioButton) convertView.findViewById(R.id.single4);
	holder.singleOption4
	.setOnCheckedChangeListener(new SingleChoice4Listener(this, question));

	if(!mode.equals("0")){// options can only be chosen in mode "0"
	holder.singleOption1.setEnabled(false);
	holder.singleOption2.setEnabled(false);
	holder.singleOption3.setEnabled(false);
	holder.singleOption4.setEnabled(false);
	}

	}else if(question.description.equals("1201")){

	// The multi-choice layout supplies eight checkboxes, each with a listener that reads
	// question.entries at an index from 0 to 7.
	convertView = inflater.inflate(R.layout.view_notice_question_multi_item, null);
	holder.multiTitle = (TextView) convertView.findViewById(R.id.multi_title);
	holder.multiOption1 = (CheckBox) convertView.findViewById(R.id.multi1);
	holder.multiOption1
	.setOnCheckedChangeListener(new MultiChoice1Listener(this, question));

	holder.multiOption2 = (CheckBox) convertView.findViewById(R.id.multi2);
	holder.multiOption2
	.setOnCheckedChangeListener(new MultiChoice2Listener(this, question));

	holder.multiOption3 = (CheckBox) convertView.findViewById(R.id.multi3);
	holder.multiOption3
	.setOnCheckedChangeListener(new MultiChoice3Listener(this, question));

	holder.multiOption4 = (CheckBox) convertView.findViewById(R.id.multi4);
	holder.multiOption4
	.setOnCheckedChangeListener(new MultiChoice4Listener(this, question));

	holder.multiOption5 = (CheckBox) convertView.findViewById(R.id.multi5);
	holder.multiOption5
	.setOnCheckedChangeListener(new MultiChoice5Listener(this, question));

	holder.multiOption6 = (CheckBox) convertView.findViewById(R.id.multi6);
	holder.multiOption6
	.setOnCheckedChangeListener(new MultiChoice6Listener(this, question));

	holder.multiOption7 = (CheckBox) convertView.findViewById(R.id.multi7);
	holder.multiOption7
	.setOnCheckedChangeListener(new MultiChoice7Listener(this, question));

	holder.multiOption8 = (CheckBox) convertView.findViewById(R.id.multi8);
	holder.multiOption8
	.setOnCheckedChangeListener(new MultiChoice8Listener(this, question));

	// Outside mode "0", all eight checkboxes are disabled, as in the single-choice branch.
	if(!mode.equals("0")){
	holder.multiOption1.setEnabled(false);
	holder.multiOption2.setEnabled(false);
	holder.multiOption3.setEnabled(false);
	holder.multiOption4.setEnabled(false);
	holder.multiOption5.setEnabled(false);
	holder.multiOption6.setEnabled(false);
	holder.multiOption7.setEnabled(false);
	holder.multiOption8.setEnabled(false);
	}
	}
	// The holder is stored only when the row is first inflated, so a recycled row can skip
	// findViewById.
	convertView.setTag(holder);
	}else{
	// Recycled row: the cached holder is reused and no new listeners are attached.
	holder = (ChoiceViewHolder) convertView.getTag();
	}

	  // Option labels are the memberMap values ordered by their keys. The keys must be mutually
	  // comparable for Arrays.sort, and the values must be Strings, or a ClassCastException is
	  // thrown. For example, keys 2, 0, 1 sort to 0, 1, 2, so the value under key 0 labels the
	  // first option.
	  HashMap hashmap = question.memberMap;
	  ArrayList members = new ArrayList();
	  Object[] key_arr = hashmap.keySet().toArray();
	  Arrays.sort(key_arr);// options are shown in key order
	  
	  for(Object key : key_arr){
		  members.add((String) hashmap.get(key));
	  }
	  	  
	  if(question.description.equals("1200")){// single choice
	  
	  // The title is the 1-based position, a dot, the name and a suffix. For position 0, name
	  // "Lunch" and size 1101, it reads "1.Lunch(Single Choice)". Any other size leaves the title
	  // text as it was.
	  if(question.size==1100){// Chinese title suffix
	  holder.singleTitle.setText((position + 1) + "." +question.name + "(\u5355\u9009)");
	  }else if(question.size==1101){// English title suffix
	  holder.singleTitle.setText((position + 1) + "." + question.name +"(Single Choice)");
	  }
	  
	  // The option count decides how many radio buttons get labels, and unused buttons are hidden
	  // with GONE. A count outside 1 to 4 sets no labels at all.
	  if(members.size()==1){
	  holder.singleOption1.setText((String)members.get(0));
	  holder.singleOption2.setVisibility(View.GONE);
	  holder.singleOption3.setVisibility(View.GONE);
	  holder.singleOption4.setVisibility(View.GONE);
	  
	  // a value of 0 marks a chosen option
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  // setChecked notifies the option's listener when the state changes, so a preselected option
	  // also runs its listener and updates selected.
	  holder.singleOption1.setChecked(true);
	  } 
	  }else if(members.size()==2){
	  holder.singleOption1.setText((String)members.get(0));
	  holder.singleOption2.setText((String)members.get(1));
	  holder.singleOption3.setVisibility(View.GONE);
	  holder.singleOption4.setVisibility(View.GONE);
	  
	  // The else-if chain checks only the first option whose itemList value is 0; for example,
	  // values 1, 0 check option 2. itemList is read up to that first 0, so it needs an entry for
	  // every option before it.
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.singleOption1.setChecked(true);
	  }else if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.singleOption2.setChecked(true);
	  }
	  }else if(members.size()==3){
	  holder.singleOption1.setText((String)members.get(0));
	  holder.singleOption2.setText((String)members.get(1));
	  holder.singleOption3.setText((String)members.get(2));
	  holder.singleOption4.setVisibility(View.GONE);
	  
	  // With three options, values 1, 1, 0 reach the third test and check option 3.
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.singleOption1.setChecked(true);
	  }else if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.singleOption2.setChecked(true);
	  }else if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.singleOption3.setChecked(true);
	  }
	  }else if(members.size()==4){
	  holder.singleOption1.setText((String)members.get(0));
	  holder.singleOption2.setText((String)members.get(1));
	  holder.singleOption3.setText((String)members.get(2));
	  holder.singleOption4.setText((String)members.get(3));
	  
	  // With four options, all radio buttons are labelled and none is hidden.
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.singleOption1.setChecked(true);
	  }else if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.singleOption2.setChecked(true);
	  }else if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.singleOption3.setChecked(true);
	  }else if(((Integer)question.itemList.get(3)).intValue()==0){
	  holder.singleOption4.setChecked(true);
	  }
	  }
	  }else if(question.description.equals("1201")){// multi choice
	  
	  // Same title format as the single-choice branch, with the multi-choice suffix; for example,
	  // position 2 yields the prefix "3.".
	  if(question.size==1100){// Chinese title suffix
	  holder.multiTitle.setText((position+1) + "." + question.name + "(\u591a\u9009)");
	  }else if(question.size==1101){// English title suffix
	  holder.multiTitle.setText((position+1) + "." + question.name + "(Multi Choice)");
	  }
	  
	  // As with single choice, the count decides how many checkboxes get labels, and the rest are
	  // hidden. A count of 0 or above 8 sets no labels.
	  if(members.size()==1){
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setVisibility(View.GONE);
	  holder.multiOption3.setVisibility(View.GONE);
	  holder.multiOption4.setVisibility(View.GONE);
	  holder.multiOption5.setVisibility(View.GONE);
	  holder.multiOption6.setVisibility(View.GONE);
	  holder.multiOption7.setVisibility(View.GONE);
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  }else if(members.size()==2){
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setVisibility(View.GONE);
	  holder.multiOption4.setVisibility(View.GONE);
	  holder.multiOption5.setVisibility(View.GONE);
	  holder.multiOption6.setVisibility(View.GONE);
	  holder.multiOption7.setVisibility(View.GONE);
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  // Unlike the single-choice chain, each option is tested on its own, so every itemList value
	  // of 0 checks its box; for example, values 0, 0 check both. itemList needs one entry per
	  // option.
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  }else if(members.size()==3){
	  // Three options: boxes 4 to 8 are hidden, and itemList must have at least three entries.
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setText((String)members.get(2));
	  holder.multiOption4.setVisibility(View.GONE);
	  holder.multiOption5.setVisibility(View.GONE);
	  holder.multiOption6.setVisibility(View.GONE);
	  holder.multiOption7.setVisibility(View.GONE);
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.multiOption3.setChecked(true);
	  }
	  }else if(members.size()==4){
	  // Four options: boxes 5 to 8 are hidden, and each of the four checks runs regardless of the
	  // others.
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setText((String)members.get(2));
	  holder.multiOption4.setText((String)members.get(3));
	  holder.multiOption5.setVisibility(View.GONE);
	  holder.multiOption6.setVisibility(View.GONE);
	  holder.multiOption7.setVisibility(View.GONE);
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.multiOption3.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(3)).intValue()==0){
	  holder.multiOption4.setChecked(true);
	  }
	  }else if(members.size()==5){
	  // Five options: boxes 6 to 8 are hidden. For example, values 0, 1, 1, 1, 0 check boxes 1 and
	  // 5.
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setText((String)members.get(2));
	  holder.multiOption4.setText((String)members.get(3));
	  holder.multiOption5.setText((String)members.get(4));
	  holder.multiOption6.setVisibility(View.GONE);
	  holder.multiOption7.setVisibility(View.GONE);
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.multiOption3.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(3)).intValue()==0){
	  holder.multiOption4.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(4)).intValue()==0){
	  holder.multiOption5.setChecked(true);
	  }
	  }else if(members.size()==6){
	  // Six options: only boxes 7 and 8 are hidden.
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setText((String)members.get(2));
	  holder.multiOption4.setText((String)members.get(3));
	  holder.multiOption5.setText((String)members.get(4));
	  holder.multiOption6.setText((String)members.get(5));
	  holder.multiOption7.setVisibility(View.GONE);
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.multiOption3.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(3)).intValue()==0){
	  holder.multiOption4.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(4)).intValue()==0){
	  holder.multiOption5.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(5)).intValue()==0){
	  holder.multiOption6.setChecked(true);
	  }
	  }else if(members.size()==7){
	  // Seven options: only box 8 is hidden.
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setText((String)members.get(2));
	  holder.multiOption4.setText((String)members.get(3));
	  holder.multiOption5.setText((String)members.get(4));
	  holder.multiOption6.setText((String)members.get(5));
	  holder.multiOption7.setText((String)members.get(6));
	  holder.multiOption8.setVisibility(View.GONE);
	  
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.multiOption3.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(3)).intValue()==0){
	  holder.multiOption4.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(4)).intValue()==0){
	  holder.multiOption5.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(5)).intValue()==0){
	  holder.multiOption6.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(6)).intValue()==0){
	  holder.multiOption7.setChecked(true);
	  }
	  }else if(members.size()==8){
	  // Eight options: every checkbox is labelled and none is hidden. This is the largest count
	  // handled, so itemList must hold at least eight entries.
	  holder.multiOption1.setText((String)members.get(0));
	  holder.multiOption2.setText((String)members.get(1));
	  holder.multiOption3.setText((String)members.get(2));
	  holder.multiOption4.setText((String)members.get(3));
	  holder.multiOption5.setText((String)members.get(4));
	  holder.multiOption6.setText((String)members.get(5));
	  holder.multiOption7.setText((String)members.get(6));
	  holder.multiOption8.setText((String)members.get(7));
	  if(((Integer)question.itemList.get(0)).intValue()==0){
	  holder.multiOption1.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(1)).intValue()==0){
	  holder.multiOption2.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(2)).intValue()==0){
	  holder.multiOption3.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(3)).intValue()==0){
	  holder.multiOption4.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(4)).intValue()==0){
	  holder.multiOption5.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(5)).intValue()==0){
	  holder.multiOption6.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(6)).intValue()==0){
	  holder.multiOption7.setChecked(true);
	  }
	  if(((Integer)question.itemList.get(7)).intValue()==0){
	  holder.multiOption8.setChecked(true);
	  }
	  }
	  }

	  // Returns the inflated or recycled row, with its holder still attached as the tag.
	  return convertView;
	}

}
