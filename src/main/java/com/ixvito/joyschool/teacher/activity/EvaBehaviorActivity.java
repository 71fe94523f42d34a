/*
 * Records a reward or a deduction, each with a reason and a score, for the targets and the
 * optional student passed in the intent. onPraise and onReduce set scoreCode to 3700 or 3701 and
 * call submitEntry, which checks both inputs and then starts EvaBehaviorTask in mode 1. onCreate
 * starts the task in mode 0, and runItemTask starts it in mode 2. Before each start, runTask
 * cancels a pending or running task.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.EvaBehaviorAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.model.Notification2;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.MyGridview;

import java.util.ArrayList;

public class EvaBehaviorActivity extends BaseActivity{ 
	ArrayList<Exam> values = new ArrayList<Exam>();  
	EvaBehaviorAdapter adapter ;
	String valueText ;
	String nameText ;
	EditText itemNameEdit ;
	EditText valueEdit ;
	int position ;
	private MyGridview gridView ;
	private EvaBehaviorTask loadTask;
	private Notification2 student ;
	int requestCode=3502 ;
	/**
	 * Set by onPraise or onReduce just before each submit; 3700 is also the starting value.
	 */
	int scoreCode = 3700 ;
	private LinearLayout bottomLayout;
	ArrayList targets ;
	String token ;
	String sessionId ;
	int term ;
	 
	 private void submitEntry( ){
		 //提交
		 nameText =itemNameEdit.getText()+"";
		 valueText =valueEdit.getText()+""; 
		 
		 if(StringUtil.isBlank(nameText)){
			 ToastUtil.showShort(this, "事由不能为空！");
			 return ;
		 }
		 System.out.println("item_name:" +nameText.length() );
		  
		 if(StringUtil.isBlank(valueText)){
			 ToastUtil.showShort(this, "评价项分值不能为空！");
			 return;
		 }
		 // A valueText that does not parse as an int shows the same limit toast. 999 itself is
		 // accepted.
		 int score;
		 try {
			 score = Integer.parseInt(valueText);
		 } catch (NumberFormatException e) {
			 ToastUtil.showShort(this, "评分最大值为999");
			 return;
		 }
		 // e.g. "1000" shows the limit toast and stops; 999 or any smaller number, negatives
		 // included, goes on to runTask(1).
		 if(score>999 ){
			 ToastUtil.showShort(this, "评分最大值为999");
		 }else{
			 //提交
			 runTask(1) ;
		 }
	 }
	 
	/**
	 * currentPage is the task mode here: 0 on start, 1 for a submit, 2 through runItemTask.
	 */
	private void runTask(int currentPage) {
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = new EvaBehaviorTask(this, currentPage);
		loadTask.execute();
	}

	static void runItemTask(EvaBehaviorActivity activity) {
		activity.runTask(2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_eva_behavior);
		token = preferenceStore.getAccessToken();
		sessionId = preferenceStore.getMobile();
		term = preferenceStore.getClassId();
		// getExtras must not be null; targets is null if "target_array" is missing.
		targets = (ArrayList)getIntent().getExtras().getSerializable("target_array");
		student = (Notification2)getIntent().getExtras().getSerializable("student_entity");
		bottomLayout= (LinearLayout) findViewById(R.id.ll_botton);
		itemNameEdit= (EditText) findViewById(R.id.et_name);
		valueEdit= (EditText) findViewById(R.id.et_value);
		gridView= (MyGridview) findViewById(R.id.gv_gridview);
		 // values is still empty when the adapter is built here.
		 adapter=new EvaBehaviorAdapter(this, values);  
		 gridView.setAdapter(adapter);
		 gridView.setOnItemClickListener(new EvaBehaviorItemClickListener(this));
		 // With no student, the history button is hidden.
		 if(student==null){
	    		bottomLayout.setVisibility(View.GONE);
	    	}
		 runTask(0) ;
		
	}

	public void back(View view) {
		finish();

	}
	
	public void onHistory(View view){//历史记录
		// intent is the field inherited from BaseActivity; the same student extra is passed on to
		// EvaBehaviorDetailActivity.
		intent=new Intent(this, EvaBehaviorDetailActivity.class);
		intent.putExtra("student_entity", student);
		startActivity(intent);
	}
	
	public void onPraise(View view){//奖励
		scoreCode=3700;
		submitEntry();
	}
	
public void onReduce(View view){//扣分
		scoreCode=3701;
		submitEntry();
	}

}
