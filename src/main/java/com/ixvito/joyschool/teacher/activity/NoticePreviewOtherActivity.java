/*
 * Shows the same read-only notice preview, but also merges in a notice handed over by an earlier
 * screen, so several parts travel on together. onCreate renders only the entities newly passed in.
 * It then appends the incoming notice's body, free text and options to its own lists and packs
 * them into noticeOut, which the class picker receives. The edit button is hidden, so only class
 * selection and sending remain. Child results 1 and 2 on request code 2 are passed up before the
 * screen closes.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.QuestionAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Group;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeEntity2;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.view.JustifyTextView;
import com.ixvito.joyschool.teacher.view.LinearLayoutForListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 通知预览页面，合并传入通知中已有的内容
 */
public class NoticePreviewOtherActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView, textTitleView, expireDateView, expireNameView;
	private JustifyTextView contentView;
	private Button editButton, selectGradeButton,sendButton;
	ArrayList selectedPersons, selectedIds;
	private View confirmView,authView,attachView,textLayout;
	private LinearLayoutForListView listView;
	/**
	 * Starts as a copy of the passed option list; the incoming notice's options are appended only
	 * after the preview list has been built, so they are sent but not shown.
	 */
	private List optList = new ArrayList();
	private int language, knownFlag,confirmFlag,authFlag,textFlag,groupFlag;
	private String title, content, freeText, expireDate;
	
	/**
	 * Only read to merge its content; noticeOut is the object passed forward.
	 */
	private NoticeEntity2 notice;
	private NoticeEntity mainEntity;
	private StudentDetail bodyEntity;
	private Lesson freeEntity;
	private List optEntities;
	List<StudentDetail> bodyEntities = new ArrayList<StudentDetail>();
	List<Lesson> freeEntities = new ArrayList<Lesson>();
	/**
	 * Packed at the end of onCreate and handed to the class picker.
	 */
	NoticeEntity2 noticeOut;
	String accessToken;
	String sessionKey;
	
	String attachPath = null;
	int attachFlag = 0;							// 附件标志
	private String fileName = null;		// 文件名称
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding results 1 and 2 lets the whole chain of screens close together; other results
		// keep this preview open.
		if (requestCode == 2 && resultCode == 1) {
			setResult(1);
			finish();
		} else if (requestCode == 2 && resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The class picker receives the merged noticeOut, not the incoming notice.
			case R.id.b_select_grade:
				intent = new Intent(this, NoticeSelectClassActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("attach_path", attachPath);
				bundle1.putString("tag", "noticePreview");
				bundle1.putSerializable("notice", noticeOut);
				intent.putExtras(bundle1);
				startActivityForResult(intent, 2);
				break;
			case R.id.b_send:
				new NoticePreviewOtherSendTask(this).execute();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessToken = preferenceStore.getMobile();
		sessionKey = preferenceStore.getAccessToken();
		setContentView(R.layout.view_notice_preview);
		
		setTitleText(getString(R.string.notice_preview));
		setRightText("");
		setLeftClickListener(new NoticePreviewOtherBackListener(this));
		titleView = (TextView) findViewById(R.id.t_title);
		contentView = (JustifyTextView) findViewById(R.id.t_content);
		expireDateView = (TextView) findViewById(R.id.t_expire_date);
		expireNameView = (TextView) findViewById(R.id.t_expire_name);
		listView = (LinearLayoutForListView) findViewById(R.id.single);
		listView.setEnabled(false);
		
		editButton = (Button) findViewById(R.id.b_edit_english);
		editButton.setOnClickListener(this);
		// This screen does not offer editing, so the button is hidden even though its listener is
		// set.
		editButton.setVisibility(View.GONE);
		selectGradeButton = (Button) findViewById(R.id.b_select_grade);
		selectGradeButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.b_send);
		sendButton.setOnClickListener(this);
		confirmView = findViewById(R.id.i_confirm);
		authView = findViewById(R.id.i_auth);
		textLayout = findViewById(R.id.i_text);
		textTitleView = (TextView) findViewById(R.id.text_title);
		attachView = findViewById(R.id.i_attach);
		
		selectedIds = new ArrayList<Integer>();
		// The current class is always the first entry.
		selectedIds.add(preferenceStore.getClassId());
		Bundle bundle = getIntent().getExtras();
		attachPath = bundle.getString("attach_path");
		language = bundle.getInt("language");

		// May be absent, in which case nothing is merged and noticeOut holds only this screen's
		// content.
		notice = (NoticeEntity2) bundle.getSerializable("notice");		
		mainEntity = (NoticeEntity) bundle.getSerializable("mainEntity");
		if (mainEntity!=null) {
			knownFlag = mainEntity.noreplyFlag;
			confirmFlag = mainEntity.confirmFlag;
			authFlag = mainEntity.authFlag;
			textFlag = mainEntity.textFlag;
			groupFlag = mainEntity.optFlag;
			expireDate = mainEntity.expireDate;
		}
		bodyEntity = (StudentDetail) bundle.getSerializable("bodyEntity");
		if(bodyEntity!=null){
			title = bodyEntity.title;
			content = bodyEntity.subtitle;
			bodyEntities.add(bodyEntity);
		}
		freeEntity = (Lesson) bundle.getSerializable("freeEntity");
		if (freeEntity!=null) {
			freeText = freeEntity.topic;
			freeEntities.add(freeEntity);
		}
		// Copying into optList keeps later appends from changing the list that came in the extras.
		optEntities = (List) bundle.getSerializable("optEntityList");
		if(optEntities!=null)
			optList.addAll(optEntities);
		
		selectedPersons = (ArrayList) bundle.getSerializable("selectPerson");
		// When recipients were already chosen, the class-selection button is hidden.
		if (selectedPersons != null && selectedPersons.size() > 0) {
			selectGradeButton.setVisibility(View.GONE);
		}
		
		titleView.setText(title);
		contentView.setText(content);
		// 1101 selects English labels and 1100 Chinese; other values leave the layout text
		// unchanged.
		if(language==1101)
			expireNameView.setText("Expire Date:");
		else if(language==1100)
			expireNameView.setText("有效期:");
		// Shows the text before the first space, so "A B" becomes "A".
		expireDateView.setText(expireDate.split(" ")[0]);
		if(confirmFlag==1){
			TextView knownView = (TextView) findViewById(R.id.t_known);
			if(language==1101)
				knownView.setText("Known");
			else if(language==1100)
				knownView.setText("已知晓");
			confirmView.setVisibility(View.VISIBLE);
		}
		if(authFlag==1){
			// Unlike the other preview, these buttons are looked up in the whole layout rather
			// than inside the auth block.
			TextView agreeView = (TextView) findViewById(R.id.btn_agree);
			TextView disagreeView = (TextView) findViewById(R.id.btn_disagree);
			agreeView.setBackgroundResource(R.drawable.bg_flag);
			disagreeView.setBackgroundResource(R.drawable.bg_flag);
			agreeView.setTextColor(getResources().getColor(R.color.font_commom));
			disagreeView.setTextColor(getResources().getColor(R.color.font_commom));
			if(language==1101){
				agreeView.setText("Agree");
				disagreeView.setText("Disagree");
			}else if(language==1100){
				agreeView.setText("同意");
				disagreeView.setText("不同意");
			}
			authView.setVisibility(View.VISIBLE);
		}
		if (attachPath != null) {
			attachFlag = 1;
			attachView.setVisibility(View.VISIBLE);
			TextView fileNameView = (TextView) attachView.findViewById(R.id.file_name);
			TextView fileDownsize = (TextView) attachView.findViewById(R.id.file_downsize);
			// Takes the text after the last slash, so "dir/a.pdf" gives "a.pdf"; a path without a
			// slash is used whole.
			fileName = attachPath.substring(attachPath.lastIndexOf("/")+1,attachPath.length());
			fileNameView.setText(fileName);
			try {
				// A failure to read or format the size is printed and does not stop the screen
				// from loading.
				fileDownsize.setText(FileUtils.formatFileSize(FileUtils.getFileSize(new File(attachPath))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (textFlag == 1) {
			textLayout.setVisibility(View.VISIBLE);
			textTitleView.setText(freeText);
		}
		// optList is never null, so only the flag decides whether grouping runs, and it sees only
		// the options passed to this screen.
		if(groupFlag==1&&optList!=null){
			// 按分组编号归并选项
			Set<Integer> groupSet = new TreeSet<Integer>();
			for(int i=0;i<optList.size();i++)
				groupSet.add(((NoticeOption)optList.get(i)).groupNo);
			  
			ArrayList<Group> groupList = new ArrayList<Group>();
			for(int groupId:groupSet){
				Group group = new Group();
				HashMap map = new HashMap();
				// Each group rescans all options and maps each option's order to its content.
				for (int i=0;i<optList.size();i++) {
					NoticeOption option = (NoticeOption) optList.get(i);
					if(option.groupNo==groupId){
						// A repeated order within a group keeps the last value. The group's
						// name, description and size also come from the last matching option.
						map.put(option.order, option.content);
						group.name = option.describe;
						group.description = option.questionType;
						group.size = option.language;
					}
				}
				group.memberMap=map;
				groupList.add(group);
			}
			listView.setVisibility(View.VISIBLE);
			listView.setAdapter(new QuestionAdapter(this, groupList));
			listView.setFocusable(false);
		}
		
		// 合并传入通知中已有的内容
		if(notice!=null){
			List bodies = notice.bodies;
			if(bodies.size()==1)
				bodyEntities.addAll(bodies);
			List frees = notice.freeList;
			if(frees.size()==1)
				freeEntities.addAll(frees);
			List opts = notice.options;
			if(opts!=null)
				optList.addAll(opts);
		}
		
		
		// noticeOut shares bodyEntities, freeEntities and optList rather than copies, so it
		// carries both this screen's entries and the merged ones.
		noticeOut = new NoticeEntity2();
		noticeOut.createBy = preferenceStore.getMobile();
		noticeOut.expireDate = expireDate;
		noticeOut.noReplyFlag = knownFlag;
		noticeOut.confirmFlag = confirmFlag;
		noticeOut.authFlag = authFlag;
		noticeOut.textFlag = textFlag;
		noticeOut.optFlag = groupFlag;
		noticeOut.options = optList;
		noticeOut.bodies = bodyEntities;
		noticeOut.freeList = freeEntities;
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With the push preference on, push is paused while this page is visible and resumed here
		// on leaving; analytics page tracking is closed at the same time.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.notice_preview));
		MobclickAgent.onPause(this);
		if (preferenceStore.getPushMessage())
			JPushInterface.resumePush(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.notice_preview));
		MobclickAgent.onResume(this);
		if (preferenceStore.getPushMessage())
			JPushInterface.stopPush(this);
	}

}
