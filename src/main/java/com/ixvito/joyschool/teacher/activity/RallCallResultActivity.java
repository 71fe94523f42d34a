/*
 * Shows the outcome of one roll call, identified by the "checkin_id" extra, with absent and
 * on-leave members in two GridViews fed by ResultMemberAdapter. onCreate reads the mobile number
 * and token from preferenceStore and looks up every text and grid view. It then starts
 * RallCallResultLoadTask with this activity, so all the views exist before the task begins. The
 * counts start as "0" and both member lists start empty until the task has run. back closes the
 * screen, and changeClass opens SelectClassActivity with key "score".
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ResultMemberAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;

import java.util.ArrayList;

public class RallCallResultActivity extends BaseActivity {
  String dateText;
  String subjectName;
  int checkinId;
  String userId;
  String token;
  TextView titleText;
  TextView absentText;
  TextView leaveText;
  TextView line1Text;
  TextView line2Text;
  GridView absentGrid;
  GridView leaveGrid;
  ArrayList absentList = new ArrayList();
  ArrayList leaveList = new ArrayList();
  ResultMemberAdapter absentAdapter;
  ResultMemberAdapter leaveAdapter;
  String absentCount = "0";
  String leaveCount = "0";
	
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
  		setContentView(R.layout.view_rallcall_result);

  		userId = preferenceStore.getMobile();
  		token = preferenceStore.getAccessToken();
  		// A missing extra gives 0.
  		checkinId = getIntent().getIntExtra("checkin_id",0);
  		
  		this.titleText = ((TextView)findViewById(R.id.tv_title));

  		this.absentText = ((TextView)findViewById(R.id.tv_absent));

  		this.leaveText = ((TextView)findViewById(R.id.tv_leave));

  		this.line1Text = ((TextView)findViewById(R.id.tv_line1));

  		this.line2Text = ((TextView)findViewById(R.id.tv_line2));
  		
  		this.absentGrid = ((GridView)findViewById(R.id.gv_absent));
  		this.leaveGrid = ((GridView)findViewById(R.id.gv_leave));
  		
  		new RallCallResultLoadTask(this).execute();
  	}
  
  public void back(View v) {
	    finish();
	}
  public void changeClass(View v) {
		intent = new Intent(this,SelectClassActivity.class);
		intent.putExtra("key", "score");
		startActivity(intent);
	}
}
