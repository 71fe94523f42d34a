/*
 * Lets the teacher choose notice recipients from the current class, split into a teacher grid and
 * a parent grid. onCreate loads the class members from the local ClassMemberDao by the stored
 * class id and splits them by type string. It then drops the signed-in account from the teacher
 * list and hides empty sections. Both adapters get the entity list passed in the intent, and the
 * Done button hands control to NoticeSelectMemberConfirmListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.SelectMemberAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.view.MyGridview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NoticeSelectMemberActivity extends BaseActivity{
	private ArrayList teacherList = new ArrayList();
	private ArrayList parentList = new ArrayList();
	private MyGridview teacherGrid,parentGrid;
	SelectMemberAdapter teacherAdapter,parentAdapter;
	private com.ixvito.joyschool.teacher.database.ClassMemberDao dataLoader;
	private List members;
	private String title;
	private TextView line1,line2,line3,line4,noneView;
	private ArrayList entityList;
	ArrayList selectedMembers;
	int classId;
	String accountId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classId = preferenceStore.getClassId();
		accountId = preferenceStore.getMobile();
		setContentView(R.layout.view_notice_select_member);
		title = preferenceStore.getClassName();
		dataLoader = new com.ixvito.joyschool.teacher.database.ClassMemberDao(this);
		//从上个界面传入数据
		Intent intent = getIntent();
		// The entity extra goes unchanged to both adapters.
		entityList = (ArrayList)intent.getSerializableExtra("entity");
		// classId is the current class and accountId the signed-in phone number.
		members = dataLoader.findByClass(classId);
		int size = members.size();
		for(int i=0;i<size;i++){
			Member member = (Member)members.get(i);
			// type must be non-null. 802 goes to parents and 804 or 805 to teachers; any other
			// role appears in neither grid.
			if(member.type.equals("802")){
				parentList.add(member);
			}else if(member.type.equals("804") || member.type.equals("805")){
				teacherList.add(member);
			}
		}
		// Drops the teacher whose uid equals accountId, so the signed-in user is not listed among
		// the recipients.
		for(int i=0;i < teacherList.size();i++){
			if(((Member)teacherList.get(i)).uid.equals(accountId)){
				teacherList.remove(i);
			}
		}
		setTitleText(title);
		setLeftText("");
		setLeftClickListener(new NoticeSelectMemberCloseListener(this));
		setRightText(getString(R.string.done));
		setRightClickListener(new NoticeSelectMemberConfirmListener(this));
		line1 = (TextView)findViewById(R.id.line_1);
		line2 = (TextView)findViewById(R.id.line_2);
		line3 = (TextView)findViewById(R.id.line_3);
		line4 = (TextView)findViewById(R.id.line_4);
		noneView = (TextView)findViewById(R.id.tv_none);
		parentGrid = (MyGridview) findViewById(R.id.gv_parent);
		teacherGrid = (MyGridview)findViewById(R.id.gv_teacher);
		// line1 and line2 frame the teacher section and line3 and line4 the parent section; each
		// pair is hidden when its list is empty.
		if(teacherList.size() == 0){
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
		if(parentList.size() == 0){
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
		}
		// With both lists empty, the grids are hidden and the none message is shown instead.
		if(teacherList.size() == 0 && parentList.size() == 0){
			noneView.setVisibility(View.VISIBLE);
			teacherGrid.setVisibility(View.GONE);
			parentGrid.setVisibility(View.GONE);
		}
		// Adapters are set even on hidden grids.
		teacherAdapter = new SelectMemberAdapter(this,teacherList,entityList);
		teacherGrid.setAdapter(teacherAdapter);
		parentAdapter = new SelectMemberAdapter(this,parentList,entityList);
		parentGrid.setAdapter(parentAdapter);
	}
	
	/**
	 * Reports under the notice_select_class page name, the same one NoticeSelectClassActivity
	 * uses.
	 */
	@Override  
    protected void onPause() {  
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.notice_select_class));
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {  
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.notice_select_class));
        MobclickAgent.onResume(this);
    }  
	
}
