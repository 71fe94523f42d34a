/*
 * Shows one wrong question, passed in the "entity" extra as a QuestionDetail: question and answer
 * text, the reason, question and answer image grids, and source details. onCreate finds every view
 * before calling fillViews, which reads only detail and writes to all of them. Attachments are
 * split into questionImages and answerImages by their note. showBigImage opens
 * ShowBigImageActivity on a list and a position.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.WrongQuestionImageAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Login;
import com.ixvito.joyschool.teacher.model.QuestionDetail;
import com.ixvito.joyschool.teacher.model.Schedule;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionDetailActivity extends BaseActivity {

	private TextView questionView;
	private TextView answerView;
	private TextView reasonView;
	private TextView sourceView;
	private TextView pageView;
	private TextView bigQuestionView;
	private TextView smallQuestionView;
	
	private MyGridview questionGrid;
	private MyGridview answerGrid;
	private LinearLayout questionInfoLayout;
	
	private QuestionDetail detail;
	
	private WrongQuestionImageAdapter questionAdapter;
	private WrongQuestionImageAdapter answerAdapter;
	
	/**
	 * Filled only by fillViews and handed to the adapters, which are built on these same list
	 * objects.
	 */
	List questionImages = new ArrayList();
	List answerImages = new ArrayList();
	
	private void fillViews(){
		// With no entity extra nothing is filled, and every view keeps its layout defaults.
		if(detail != null){
			String questionText = detail.questionName;
			String answerText = detail.answer;
			
			// Blank text hides its view instead of leaving an empty line.
			if(StringUtil.isBlank(questionText)){
				questionView.setVisibility(View.GONE);
			} else {
				questionView.setVisibility(View.VISIBLE);
				questionView.setText(questionText);
			}
			
			if(StringUtil.isBlank(answerText)){
				answerView.setVisibility(View.GONE);
			} else {
				answerView.setVisibility(View.VISIBLE);
				answerView.setText(answerText);
			}
			
			// The reason view is never hidden here; a null reasonName shows as empty text.
			reasonView.setText(detail.reasonName);
			
			ArrayList attachments = detail.attachments;
			// Each attachment is cast to Schedule and its note must be non-null. Note "4300" adds
			// its classroom to the question images and "4301" adds it to the answer images;
			// anything else is dropped. Entries are appended, so a second fillViews call would
			// list every image twice.
			if(attachments != null && attachments.size() > 0){
				for(int i = 0; i < attachments.size(); i ++){
					if(((Schedule)attachments.get(i)).note.equals("4300")){
						questionImages.add(((Schedule)attachments.get(i)).classroom);
					} else if(((Schedule)attachments.get(i)).note.equals("4301")){
						answerImages.add(((Schedule)attachments.get(i)).classroom);
					}
				}
			}
			
			// sourceFlag must be non-null. "101" hides the whole source, page and question-number
			// block.
			if(detail.sourceFlag.equals("101")){
				questionInfoLayout.setVisibility(View.GONE);
			} else {
				questionInfoLayout.setVisibility(View.VISIBLE);
			}
			
			String source = null;
			String page = null;
			String bigQuestionNumber = null;
			String smallQuestionNumber = null;
			
			// sources is read by position: index 0 gives the source, 1 the page, 2 the
			// big-question number and 3 the small-question number, each from Login.secret. Entries
			// past index 3 are ignored.
			List logins = detail.sources;
			if(logins != null && logins.size() > 0){
				for(int i = 0; i < logins.size(); i ++){
					if(i == 0){
						source = ((Login)logins.get(i)).secret;
					}
					if(i == 1){
						page = ((Login)logins.get(i)).secret;
					}
					if(i == 2){
						bigQuestionNumber = ((Login)logins.get(i)).secret;
					}
					if(i == 3){
						smallQuestionNumber = ((Login)logins.get(i)).secret;
					}
				}
			}
			
			// A missing or blank value hides its view. Example: with two sources the source and
			// page are shown, and both question-number views are hidden.
			if(StringUtil.isBlank(source)){
				sourceView.setVisibility(View.GONE);
			} else {
				sourceView.setVisibility(View.VISIBLE);
				sourceView.setText(source);
			}
			
			if(StringUtil.isBlank(page)){
				pageView.setVisibility(View.GONE);
			} else {
				pageView.setVisibility(View.VISIBLE);
				// Page 12 shows as 第12页; the question numbers below are wrapped the same way with
				// 大题 and 小题.
				pageView.setText("第" + page + "页");
			}
			
			if(StringUtil.isBlank(bigQuestionNumber)){
				bigQuestionView.setVisibility(View.GONE);
			} else {
				bigQuestionView.setVisibility(View.VISIBLE);
				bigQuestionView.setText("第" + bigQuestionNumber + "大题");
			}
			
			if(StringUtil.isBlank(smallQuestionNumber)){
				smallQuestionView.setVisibility(View.GONE);
			} else {
				smallQuestionView.setVisibility(View.VISIBLE);
				smallQuestionView.setText("第" + smallQuestionNumber + "小题");
			}
			
			// The adapters are built once over the image lists, and any later call only notifies
			// them.
			if(questionAdapter == null){
				questionAdapter = new WrongQuestionImageAdapter(this, questionImages);
				questionGrid.setAdapter(questionAdapter);
			} else {
				questionAdapter.notifyDataSetChanged();
			}
			if(answerAdapter == null){
				answerAdapter = new WrongQuestionImageAdapter(this, answerImages);
				answerGrid.setAdapter(answerAdapter);
			} else {
				answerAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * list must be an ArrayList at runtime, or the cast for putStringArrayList throws;
	 * questionImages and answerImages both are.
	 */
	static void showBigImage(WrongQuestionDetailActivity activity, List list, int position){
		Intent intent = new Intent(activity, ShowBigImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("TAG", 2);
		bundle.putStringArrayList("images", (ArrayList) list);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	public void back(View v){
		 this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_wrong_question_detail);
		
		detail = (QuestionDetail)getIntent().getSerializableExtra("entity");
		
		questionView = (TextView) findViewById(R.id.tv_question);
		answerView = (TextView) findViewById(R.id.tv_answer);
		reasonView = (TextView) findViewById(R.id.tv_reason);
		questionGrid = (MyGridview) findViewById(R.id.question_list);
		// Transparent selectors remove the press highlight from both image grids.
		questionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		answerGrid = (MyGridview) findViewById(R.id.answer_list);
		answerGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		questionInfoLayout = (LinearLayout) findViewById(R.id.ll_question_info);
		sourceView = (TextView) findViewById(R.id.tv_question_from);
		pageView = (TextView) findViewById(R.id.tv_question_page);
		bigQuestionView = (TextView) findViewById(R.id.tv_question_dati);
		smallQuestionView = (TextView) findViewById(R.id.tv_question_xiaoti);
	
		questionGrid.setOnItemClickListener(new WrongQuestionDetailItemClickListener(this));
		answerGrid.setOnItemClickListener(new WrongQuestionDetailSecondItemClickListener(this));
		
		// This must come after all the findViewById calls, because fillViews writes to every view.
		fillViews();
	}

}
