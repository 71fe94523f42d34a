/*
 * Shows a read-only preview of a notice built from the extras of the starting intent, and lets the
 * teacher edit it, pick classes or send it. onCreate reads the main, body, free-text and option
 * entities, fills the views, and folds the options into groups for the list. Last, it packs
 * everything into the notice field, which the click handlers read, so onCreate must finish before
 * any click. Both child screens are started with request code 2, and onActivityResult passes their
 * result code back up and closes this screen.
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
import com.ixvito.joyschool.teacher.database.NoticeStore;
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
 * 通知预览页面
 */
public class NoticePreviewActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView, textTitleView, expireDateView, expireNameView;
	private JustifyTextView contentView;
	private Button editButton, selectGradeButton, sendButton;
	/**
	 * selectedPersons comes from the "selectPerson" extra and is forwarded unchanged to the edit
	 * screen; when it is not empty, the class picker is hidden.
	 */
	ArrayList selectedPersons, selectedIds;
	private View confirmView,authView,attachView,textLayout;
	private LinearLayoutForListView listView;
	/**
	 * Copied from the main entity; each optional block is shown only when its flag equals 1, and
	 * all stay 0 when the main entity extra is absent.
	 */
	private int language, knownFlag,confirmFlag,authFlag,textFlag,groupMode;
	private String title, content, freeText, expireDate;
	
	private NoticeEntity mainEntity;
	private StudentDetail bodyEntity;
	private Lesson freeEntity;
	private List optEntities;
	List<StudentDetail> bodyEntities = new ArrayList<StudentDetail>();
	List<Lesson> freeEntities = new ArrayList<Lesson>();
	/**
	 * Built at the end of onCreate from the fields above and handed to the edit and
	 * class-selection screens.
	 */
	NoticeEntity2 notice;
	NoticeStore dataHelper;
	String accessToken;
	String sessionKey;

	String attachPath = null;
	/**
	 * Set to 1 only when an attachment path arrived in the extras.
	 */
	int attachFlag = 0;							// 附件标志
	private String fileName = null;		// 文件名称
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 1 and 2 from either child screen are forwarded to this screen's caller before it
		// closes, so the chain of screens unwinds together; any other result, such as the child
		// closing with back, leaves the preview open.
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
			// The edit screen receives the packed notice together with the language, the
			// attachment path and the recipient list, so it can build on this content.
			case R.id.b_edit_english:
				intent = new Intent(this, NoticeAddOtherActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("attach_path", attachPath);
				bundle.putInt("language", language);
				bundle.putSerializable("notice", notice);
				bundle.putSerializable("selectPerson", selectedPersons);
				intent.putExtras(bundle);
				startActivityForResult(intent, 2);
				break;
			// The class picker is tagged "noticePreview" and receives the packed notice, but not
			// the recipient list.
			case R.id.b_select_grade:
				intent = new Intent(this, NoticeSelectClassActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("attach_path", attachPath);
				bundle1.putString("tag", "noticePreview");
				bundle1.putSerializable("notice", notice);
				intent.putExtras(bundle1);
				startActivityForResult(intent, 2);
				break;
			case R.id.b_send:
				new NoticePreviewSendTask(this).execute();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessToken = preferenceStore.getMobile();
		sessionKey = preferenceStore.getAccessToken();
		setContentView(R.layout.view_notice_preview);
		dataHelper = new NoticeStore(this);
		setTitleText(getString(R.string.notice_preview));
		setRightText("");
		setLeftClickListener(new NoticePreviewBackListener(this));
		titleView = (TextView) findViewById(R.id.t_title);
		contentView = (JustifyTextView) findViewById(R.id.t_content);
		expireDateView = (TextView) findViewById(R.id.t_expire_date);
		expireNameView = (TextView) findViewById(R.id.t_expire_name);
		listView = (LinearLayoutForListView) findViewById(R.id.single);
		// The option list is for display only in a preview.
		listView.setEnabled(false);
		
		editButton = (Button) findViewById(R.id.b_edit_english);
		editButton.setOnClickListener(this);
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
		// Each entity read below is optional; when one is missing, the fields it would fill stay
		// null or 0.
		Bundle bundle = getIntent().getExtras();
		language = bundle.getInt("language");
		attachPath = bundle.getString("attach_path");
		mainEntity = (NoticeEntity) bundle.getSerializable("mainEntity");
		if (mainEntity!=null) {
			knownFlag = mainEntity.noreplyFlag;
			confirmFlag = mainEntity.confirmFlag;
			authFlag = mainEntity.authFlag;
			textFlag = mainEntity.textFlag;
			groupMode = mainEntity.optFlag;
			expireDate = mainEntity.expireDate;
		}
		// Title and content come from the body entity, which also becomes the single body of the
		// outgoing notice.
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
		selectedPersons = (ArrayList) bundle
				.getSerializable("selectPerson");
		// When recipients were already chosen earlier, the class-selection button is hidden.
		if (selectedPersons != null && selectedPersons.size() > 0) {
			selectGradeButton.setVisibility(View.GONE);
		}
		optEntities = (List) bundle.getSerializable("optEntityList");
		
		titleView.setText(title);
		contentView.setText(content);
		// 1101 gives English labels and 1100 Chinese ones; any other value keeps the layout's own
		// text.
		if(language==1101)
			expireNameView.setText("Expire Date:");
		else if(language==1100)
			expireNameView.setText("有效期:");
		// Only the part before the first space is shown, so "A B" displays "A"; a value without a
		// space is shown whole.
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
			// Both answer buttons are looked up inside the auth block and get the same background
			// and text colour.
			TextView agreeView = (TextView) authView.findViewById(R.id.btn_agree);
			TextView disagreeView = (TextView) authView.findViewById(R.id.btn_disagree);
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
			// The name is the text after the last slash, so "dir/a.pdf" gives "a.pdf"; with no
			// slash, lastIndexOf returns -1 and the whole path is used.
			fileName = attachPath.substring(attachPath.lastIndexOf("/")+1,attachPath.length());
			fileNameView.setText(fileName);
			try {
				// If reading or formatting the size throws, the trace is printed, the size view
				// keeps its layout text, and the rest of the screen still loads.
				fileDownsize.setText(FileUtils.formatFileSize(FileUtils.getFileSize(new File(attachPath))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (textFlag == 1) {
			textLayout.setVisibility(View.VISIBLE);
			textTitleView.setText(freeText);
		}
		// Grouping runs only when the option flag is 1 and an option list was passed.
		if(groupMode==1&&optEntities!=null){
			// 按分组编号归并选项
			Set<Integer> groupSet = new TreeSet<Integer>();
			for(int i=0;i<optEntities.size();i++)
				groupSet.add(((NoticeOption)optEntities.get(i)).groupNo);
			  
			  ArrayList<Group> groupList = new ArrayList<Group>();
			  for (int groupId : groupSet) {
				  Group group = new Group();
				  HashMap map = new HashMap();
				  // Each group rescans every option, so the work grows with groups times options;
				  // memberMap maps each option's order to its content.
				  for (int i=0;i<optEntities.size();i++) {
					NoticeOption option = (NoticeOption) optEntities.get(i);
					if(option.groupNo==groupId){
						// Within a group, a repeated order keeps the last value. The group's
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
		
		// The outgoing notice shares these list objects rather than copies: options is null when
		// none were passed, and bodies and freeList each hold at most one entry.
		notice = new NoticeEntity2();
		notice.createBy = preferenceStore.getMobile();
		notice.expireDate = expireDate;
		notice.noReplyFlag = knownFlag;
		notice.confirmFlag = confirmFlag;
		notice.authFlag = authFlag;
		notice.textFlag = textFlag;
		notice.optFlag = groupMode;
		notice.options = optEntities;
		notice.bodies = bodyEntities;
		notice.freeList = freeEntities;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the push preference is on, push is stopped while this page is visible and resumed
		// here on leaving; the analytics page end pairs with the page start in onResume.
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
