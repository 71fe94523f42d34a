/*
 * Form for writing a new homework: a date title, subject, target classes, text and at most one
 * attachment, submitted by HomeworkAddTask. Results from the subject picker (code 2), class picker
 * (3), document picker (100), camera (1) and image screen (12) fill subjectId, classIds and
 * attachPath. showAttachment checks a chosen file before showing it. The send button builds
 * submitEntities and attachType and calls submitHomework(0). onCreate also calls submitHomework(1)
 * as soon as the screen opens. Several small helper classes get this activity for its picker
 * popup, back button, dialog button and type checkbox.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Credential;
import com.ixvito.joyschool.teacher.model.Expression;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeworkAddActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	public HomeworkAddActivity() {
		// classIds starts empty; onCreate adds the current class, so a send without using the
		// class picker targets the current class.
		classIds = new ArrayList();
		submitEntities = new ArrayList();
		pendingEntities = new ArrayList();
		attachPath = null;
		attachType = 0;
		attachLimit = 0x1f8;
		// One listener is built here and reused every time the attachment popup opens.
		attachClickListener = new HomeworkAddPickerListener(this);
	}

	private void showAttachment() {
		// Checks run in order: file type, then a zero size (shown as not found), then size. Each
		// failure clears attachPath so send treats the form as having no attachment.
		if (FileUtils.isSupportedFile(attachPath)) {
			try {
				long size = FileUtils.getFileSize(new File(attachPath));
				if (size == 0L) {
					attachPath = null;
					showMessageDialog(getString(R.string.attach_can_not_found));
				} else {
					// Integer division by 1048576 truncates: a 5.9 MB file gives 5 and is
					// accepted, while a file of 6 MB or more gives at least 6 and is rejected.
					long mSize = size / 1048576L;
					if (mSize > 5L) {
						attachPath = null;
						showMessageDialog(getString(R.string.attach_most_size));
					} else {
						// The shown name is the text after the last slash, so "/sdcard/docs/a.pdf"
						// shows as "a.pdf".
						attachNameView.setText(attachPath.substring(attachPath
								.lastIndexOf("/") + 1, attachPath.length()));
						try {
							attachSizeView.setText(FileUtils.formatFileSize(FileUtils
									.getFileSize(new File(attachPath))));
						} catch (Exception exception1) {
							exception1.printStackTrace();
						}
						// The hint hides while the size and delete
						// icon appear.
						attachDescView.setVisibility(View.GONE);
						deleteAttachView.setVisibility(View.VISIBLE);
						attachSizeView.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else {
			attachPath = null;
			showMessageDialog(getString(R.string.attach_type));
		}
	}

	private void submitHomework(int i) {
		// Only one submission runs at a time; a running one is cancelled and a new task gets mode
		// i.
		if (submitTask != null
				&& submitTask.getStatus() != android.os.AsyncTask.Status.FINISHED)
			submitTask.cancel(true);
		submitTask = new HomeworkAddTask(this, i);
		submitTask.execute(new Integer[0]);
	}

	private void showMessageDialog(String s) {
		// The single button is handled by HomeworkAddDialogListener.
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.message = s;
		dialog.setPositiveButton(
				getString(R.string.confirm),
				new HomeworkAddDialogListener(this));
		dialog.create().show();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 2 && resultCode == 2) {
			// The subject picker returns a Credential: username becomes subjectId and password
			// becomes the shown name, which is also saved as the preferred homework subject.
			Credential data = (Credential) intent.getExtras().getSerializable(
					"subject");
			subjectId = data.username;
			subjectView.setText(data.password);
			preferenceStore.setHomeworkSubject(subjectView.getText().toString());
		} else if (requestCode == 3 && resultCode == 3) {
			// A missing or empty selection falls back to the current class alone; otherwise the
			// label shows the count, so three classes read "3个".
			ArrayList array = intent
					.getIntegerArrayListExtra("class_array");
			if (array == null || array.size() <= 0) {
				classIds.clear();
				classIds.add(Integer.valueOf(classId));
				classView.setText("当前班级");
			} else {
				classIds.clear();
				classIds.addAll(array);
				classView.setText((new StringBuilder()).append(classIds.size())
						.append("个").toString());
			}
		} else if (requestCode == 100 && resultCode == -1) {
			// Result -1 is Activity.RESULT_OK. A URI that FileUtils cannot turn into a path leaves
			// the attachment unchanged.
			Uri uri = intent.getData();
			if (uri != null) {
				attachPath = FileUtils.getPathFromUri(this, uri);
				if (attachPath != null)
					showAttachment();
			}
		} else if (requestCode == 1 && resultCode == -1) {
			// The camera result carries no data here, so the imagePath field must already hold the
			// target path; when it is null nothing is attached.
			if (imagePath != null) {
				attachPath = imagePath;
				showAttachment();
			}
		} else if (requestCode == 12 && resultCode == 12) {
			// Code 12 returns the image path in the "image" extra, which is also kept in
			// imagePath.
			imagePath = intent.getStringExtra("image");
			if (imagePath != null) {
				attachPath = imagePath;
				showAttachment();
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_send:
			// Both lists are cleared on each send so that repeated taps do not pile up entries.
			pendingEntities.clear();
			submitEntities.clear();
			content = contentEdit.getText().toString();
			// Either text or an attachment is required; the subject is checked only after that.
			if (StringUtil.isBlank(content) && StringUtil.isBlank(attachPath)) {
				ToastUtil.showShort(this, "请输入作业内容或添加一个附件");
			} else {
				if (StringUtil.isBlank(subjectId)) {
					ToastUtil.showShort(this, "学科不能为空");
					return;
				}
				// One Expression carries the date title in code and the text in url.
				Expression exp = new Expression();
				exp.code = title;
				exp.url = content;
				exp.name = "1100";
				submitEntities.add(exp);
				// attachType 1 tells the task a file is attached; a cleared or rejected attachment
				// leaves attachPath null and gives 0.
				if (StringUtil.isBlank(attachPath))
					attachType = 0;
				else
					attachType = 1;
				submitHomework(0);
			}
			break;
		case R.id.rl_subject:
			intent = new Intent(this, SubjecClassActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.tv_attach:
			attachPopup = new OptionPopupWindow(
					this,
					attachClickListener,
					getString(R.string.take_photo),
					getString(R.string.local_album),
					"文件");
			attachPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.im_attach_delete:
			// Removing the attachment restores the initial look: hint shown, size and delete icon
			// hidden.
			attachPath = null;
			attachNameView.setText(getString(R.string.attach));
			attachDescView.setVisibility(View.VISIBLE);
			attachSizeView.setVisibility(View.GONE);
			deleteAttachView.setVisibility(View.GONE);
			break;
		case R.id.rl_class:
			intent = new Intent(this, CheckClassActivity.class);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		accessToken = preferenceStore.getMobile();
		userId = preferenceStore.getAccessToken();
		classId = preferenceStore.getClassId();
		orgId = preferenceStore.getOrgId();
		setContentView(R.layout.view_homework_add);
		setTitleText("新建作业");
		setRightText("");
		setLeftClickListener(new HomeworkAddBackListener(this));
		titleView = (TextView) findViewById(R.id.tv_title);
		subjectView = (TextView) findViewById(R.id.tv_subject);
		classView = (TextView) findViewById(R.id.tv_class);
		subjectLayout = (RelativeLayout) findViewById(R.id.rl_subject);
		classLayout = (RelativeLayout) findViewById(R.id.rl_class);
		contentEdit = (EditText) findViewById(R.id.et_content);
		sendButton = (Button) findViewById(R.id.btn_send);
		attachNameView = (TextView) findViewById(R.id.tv_attach);
		attachSizeView = (TextView) findViewById(R.id.tv_attach_size);
		attachDescView = (TextView) findViewById(R.id.tv_attach_dec);
		deleteAttachView = (ImageView) findViewById(R.id.im_attach_delete);
		typeCheck = (CheckBox) findViewById(R.id.ck_homework_type);
		// The same date string is shown in the title view and sent as the Expression code.
		title = DateUtils2.formatChineseDateWithWeekday(DateUtils2.getCurrentDateTimeShort());
		titleView.setText(title);
		classIds.add(Integer.valueOf(classId));
		subjectLayout.setOnClickListener(this);
		attachNameView.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		deleteAttachView.setOnClickListener(this);
		typeCheck
				.setOnCheckedChangeListener(new HomeworkAddCheckListener(this));
		// Runs HomeworkAddTask in mode 1 as the screen opens, before the user has entered
		// anything.
		submitHomework(1);
	}

	private TextView titleView;
	TextView subjectView;
	private TextView classView;
	private RelativeLayout classLayout;
	private EditText contentEdit;
	private TextView attachSizeView;
	private TextView attachDescView;
	private Button sendButton;
	private RelativeLayout subjectLayout;
	private TextView attachNameView;
	private ImageView deleteAttachView;
	private CheckBox typeCheck;
	private String title;
	Intent intent;
	String accessToken; // uid (手机号)
	String userId; // access token
	int classId;
	int orgId;
	List classIds;
	String imagePath;
	List submitEntities;
	List pendingEntities;
	String attachPath;
	int attachType;
	int attachLimit;
	String subjectId;
	private String content;
	OptionPopupWindow attachPopup;
	private android.view.View.OnClickListener attachClickListener;
	private HomeworkAddTask submitTask;
}
