/*
 * Shows one category of replies to a notice or a question, either as a grid of people or as one
 * free-text reply with a title and body. onCreate reads a "tag" extra twice: first to pick which
 * serialized model to unpack, then to pick the list, title, label and count to show. For the
 * free-text tag it swaps the summary row and the grid for the text layout. The chosen list is in
 * entries before the grid adapter is created, and onPause and onResume report the page to the push
 * and analytics SDKs.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Homework;
import com.ixvito.joyschool.teacher.model.NoticeResult;
import com.ixvito.joyschool.teacher.model.UserBase;
import com.ixvito.joyschool.teacher.model.UserProfile;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.MyGridview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoticeResultShowPerson extends BaseActivity{
	private TextView typeView,countView;
	private String tag;
	private MyGridview gridView;
	private LinearLayout commonMsgLayout,freetextLayout;
	private TextView freetextTitle,freetextContent;
	private Button urgeReplyButton;
	int noticeId;
	String userType;
	/**
	 * Starts empty; some branches replace it with the model's own list, the agree and disagree
	 * branches append to it, and a tag no branch matches leaves it empty.
	 */
	ArrayList entries = new ArrayList();
	String schoolCode;
	String token;
	int statType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		schoolCode = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		statType = preferenceStore.getClassId();
		setContentView(R.layout.view_notice_result_show_person);
		setLeftText("");
		setLeftClickListener(new NoticeResultPersonCloseListener(this));
		commonMsgLayout = (LinearLayout)findViewById(R.id.common_msg);
		freetextLayout = (LinearLayout)findViewById(R.id.freetext);
		freetextTitle = (TextView)findViewById(R.id.freetext_title);
		freetextContent = (TextView)findViewById(R.id.freetext_content);
		typeView = (TextView)findViewById(R.id.type);
		countView = (TextView)findViewById(R.id.count);
		gridView = (MyGridview)findViewById(R.id.gridView);
		urgeReplyButton = (Button)findViewById(R.id.urge_reply);
		urgeReplyButton.setOnClickListener(new NoticeResultPersonUrgeListener(this));
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The tag extra must be present, since equals is called on it directly below.
		tag = extras.getString("tag");
		userType = extras.getString("user_type");
		Homework homework = null;
		NoticeResult entity = null;
		UserProfile entity2 = null;
		// Homework is the fallback, so every tag other than "qustrion" and "freetext" needs a
		// Homework under result_entity, or the Homework branches below get null.
		if(tag.equals("qustrion")){
			entity = (NoticeResult)extras.getSerializable("result_entity");
		}else if(tag.equals("freetext")){
			entity2 = (UserProfile)extras.getSerializable("free_entity");
		}else{
			homework = (Homework)extras.getSerializable("result_entity");
		}
		// Only this branch shows the urge button and fills noticeId.
		if(tag.equals("noreply")){
			urgeReplyButton.setVisibility(View.VISIBLE);
			noticeId = extras.getInt("notice_id");
			setTitleText(getString(R.string.no_reply));
			typeView.setText(getString(R.string.no_reply)+":");
			countView.setText(StringUtil.toZeroIfBlank(String.valueOf(homework.attachments.size())));
			entries = homework.attachments;
		}else if (tag.equals("comfirm")) {
			setTitleText(getString(R.string.notice_known));
			typeView.setText(getString(R.string.notice_known)+":");
			countView.setText(StringUtil.toZeroIfBlank(String.valueOf(homework.images.size())));
			entries = homework.images;
		} else if (tag.equals("agree")) {
			setTitleText(getString(R.string.notice_agree));
			// Agree and disagree both read homework.videos and keep only UserBase items with the
			// matching level, 1 here and 2 in the disagree branch; for levels [1, 2, 1] this adds
			// two items and shows 2.
			ArrayList list = homework.videos;
			typeView.setText(getString(R.string.notice_agree)+":");
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				if (((UserBase) list.get(i)).level == 1) {
					entries.add((UserBase) list.get(i));
					count++;
				}
			}
			countView.setText(StringUtil.toZeroIfBlank(String.valueOf(count)));
		} else if (tag.equals("disagree")) {
			setTitleText(getString(R.string.notice_disagree));
			ArrayList list = homework.videos;
			typeView.setText(getString(R.string.notice_disagree)+":");
			int count = 0;
			for (int i = 0; i < list.size(); i++) {
				if (((UserBase) list.get(i)).level == 2) {
					entries.add((UserBase) list.get(i));
					count++;
				}
			}
			countView.setText(StringUtil.toZeroIfBlank(String.valueOf(count)));
		}else if (tag.equals("freetext")) {
			setTitleText(getString(R.string.notice_freedom_reply));
			commonMsgLayout.setVisibility(View.GONE);
			freetextLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			// The title shows the profile's school field; a userType other than parent or teacher
			// leaves the body text as the layout set it, and entries stays empty because the grid
			// is hidden.
			freetextTitle.setText(entity2.school);
			//判断用户类型
			if(userType.equals("parent")){
				freetextContent.setText(entity2.avatarUrl + entity2.token + ":\n        " + entity2.gender);
			}else if (userType.equals("teacher")){
				freetextContent.setText(entity2.nickname+ getString(R.string.teacher)
						+ ":\n        " + entity2.gender);
			}
		}else if(tag.equals("qustrion")){
			// Any other questionType leaves the title unchanged; the label is the entity's name
			// and the count is its item total.
			if(entity.questionType.equals("1200")){
				setTitleText(getString(R.string.single));
			}else if(entity.questionType.equals("1201")){
				setTitleText(getString(R.string.multi));
			}
			typeView.setText(entity.name + ":");
			countView.setText(String.valueOf(entity.items.size()));
			entries = entity.items;
		}
		// Built after every branch, so the adapter is created once the data and views are set.
		NoticeResultPersonAdapter adapter = new NoticeResultPersonAdapter(this);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Page end and pause here pair with page start and resume in onResume under the same page
	 * name.
	 */
	@Override  
    protected void onPause() {  
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.notice_result_info));
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {  
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.notice_result_info));
        MobclickAgent.onResume(this);
    }  
    

}
