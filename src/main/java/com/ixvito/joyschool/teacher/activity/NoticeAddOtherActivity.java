/*
 * Screen for composing a notice in one language. It collects a title, a body, an expiry date and
 * one or more reply types (no reply, confirm, authorization, free text, single choice, multiple
 * choice), and packs them into NoticeEntity, StudentDetail, Lesson and NoticeOption objects.
 * onCreate binds the views and refills them from three sources in turn: an incoming NoticeEntity2,
 * the NoticeStore draft tables, and the static holders on HmApplication. onCheckedChanged keeps
 * the reply types consistent with each other, and submit reads every field back, validates it and
 * starts NoticePreviewOtherActivity with request code 2. onActivityResult passes result codes 1
 * and 2 from the preview back to this screen's caller and closes the screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.NoticeStore;
import com.ixvito.joyschool.teacher.model.BaseRecord;
import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeEntity2;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeAddOtherActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Objects built by submit and handed to the preview: bodyEntity holds title, content and
	 * language, mainEntity the class, expiry and reply flags, freeEntity the free-text prompt, and
	 * optEntityList the choice options. Each stays null until submit assigns it.
	 */
	StudentDetail bodyEntity = null;
	NoticeEntity mainEntity = null;
	Lesson freeEntity = null;
	List optEntityList = null;
	private EditText titleEdit, contentEdit;

	private CheckBox noReplyBox, verifyBox, authBox, freedomBox, singleBox, multiBox;
	private Button nextButton, verifyButton, authButton;
	private TextView validityView, languageView;
	/**
	 * Question type codes written into NoticeOption.questionType and compared with equals when
	 * options are read back in onCreate.
	 */
	private final static String QUESTION_SINGLE_TYPE = "1200";
	private final static String QUESTION_MULTI_TYPE = "1201";
	private String title, content, validityText;
	/**
	 * Reply-type flags use 1 for selected and 0 for not; submit recomputes them from the check
	 * boxes, and onCreate seeds them from an edited notice.
	 */
	private int noReplyFlag = 0, verifyFlag = 0, authFlag = 0, freedomFlag = 0, singleFlag = 0, multiFlag = 0;
	/**
	 * Numeric language code; onCreate takes it from the intent extras and may swap it, and submit
	 * parses it again from the language label on every call.
	 */
	int language;
	private String[] languageCodes;

	/**
	 * Input containers that are visible only while the matching question type is checked.
	 */
	private View singleGroup, multiGroup, freeGroup;
	private String singleOne, singleTwo, singleThree, singleFour, multiDescribe;
	private String multiOne, multiTwo, multiThree, multiFour, multiFive, multiSix, multiSeven, multiEight;
	private String freeDescribe;
	/**
	 * Path from the "attach_path" extra; here it is only displayed and then forwarded to the
	 * preview.
	 */
	private String attachPath;

	private TextView attachView, attachSizeView;

	/**
	 * Draft storage, read in onCreate only when HmApplication.isDraftEdit is set.
	 */
	NoticeStore noticeDatabase;
	int classId;
	String schoolId;

	/**
	 * Notice being edited, if the caller passed one under "notice"; the existing fields below copy
	 * its first body, first free-text entry and option list.
	 */
	private NoticeEntity2 noticeEntity;
	StudentDetail existingBody = null;
	Lesson existingFree = null;
	List existingOptions = null;

	private CheckBox sendMemberBox;
	private TextView sendMemberView;
	/**
	 * Raw list from the "selectPerson" extra; only its size is shown here, and it is passed to the
	 * preview unchanged.
	 */
	private ArrayList selectedPersons;

	private EditText singleDescribeEdit, singleOneEdit, singleTwoEdit, singleThreeEdit, singleFourEdit, multiDescribeEdit, multiOneEdit, multiTwoEdit, multiThreeEdit, multiFourEdit, multiFiveEdit, multiSixEdit, multiSevenEdit, multiEightEdit, freeDescribeEdit;
	private String singleDescribe;

	/**
	 * Reads every input into fields and rebuilds the entity objects. With isShowToast false it
	 * only refreshes this state, because every toast and the navigation sit behind that flag. With
	 * true it validates the title, then the content, then each checked question type, and opens
	 * the preview only if all checks pass and at least one reply type is checked.
	 */
	final void submit(boolean isShowToast) {
		title = titleEdit.getText().toString();
		content = contentEdit.getText().toString();
		validityText = validityView.getText().toString();
		// Maps the visible language label back to its code and parses it as an int; a non-numeric
		// code would throw NumberFormatException here.
		language = Integer.parseInt(OptionUtils.getLanguageCode(this, languageView.getText().toString()));
		singleDescribe = singleDescribeEdit.getText().toString();
		singleOne = singleOneEdit.getText().toString();
		singleTwo = singleTwoEdit.getText().toString();
		singleThree = singleThreeEdit.getText().toString();
		singleFour = singleFourEdit.getText().toString();
		multiDescribe = multiDescribeEdit.getText().toString();
		multiOne = multiOneEdit.getText().toString();
		multiTwo = multiTwoEdit.getText().toString();
		multiThree = multiThreeEdit.getText().toString();
		multiFour = multiFourEdit.getText().toString();
		multiFive = multiFiveEdit.getText().toString();
		multiSix = multiSixEdit.getText().toString();
		multiSeven = multiSevenEdit.getText().toString();
		multiEight = multiEightEdit.getText().toString();
		freeDescribe = freeDescribeEdit.getText().toString();

		if (noReplyBox.isChecked()) {// &#26080;&#38656;&#31572;&#22797;
			noReplyFlag = 1;
		} else {
			noReplyFlag = 0;
		}
		if (verifyBox.isChecked()) {
			verifyFlag = 1;
		} else {
			verifyFlag = 0;
		}
		if (authBox.isChecked()) {
			authFlag = 1;
		} else {
			authFlag = 0;
		}
		// The free-text Lesson is built only when the prompt is non-blank; topic carries the
		// prompt and duration carries the language code.
		if (freedomBox.isChecked()) {
			freedomFlag = 1;
			if (!StringUtil.isBlank(freeDescribe)) {
				freeEntity = new Lesson();
				freeEntity.topic = freeDescribe;
				freeEntity.duration = language;
			}
		} else {
			freedomFlag = 0;
		}
		// A fresh option list is created whenever either choice type is checked, so single-choice
		// options come first in it and multiple-choice options follow.
		if (singleBox.isChecked() || multiBox.isChecked()) {
			optEntityList = new ArrayList();
			if (singleBox.isChecked()) {// &#21333;&#39033;&#36873;&#25321;
				singleFlag = 1;
				// With a description, option 1 is always added (with empty content if its field is
				// blank), while options 2 to 4 are added only when filled, and each keeps its slot
				// number as order. Example: one "A", two blank, three "C" gives orders 1 and 3;
				// the later check on singleTwo then blocks the preview.
				if (!StringUtil.isBlank(singleDescribe)) {
					if (!StringUtil.isBlank(singleOne)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_SINGLE_TYPE;
						mainOpt.describe = singleDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = 3;
						mainOpt.order = 1;
						mainOpt.content = singleOne;
						optEntityList.add(mainOpt);
					} else {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_SINGLE_TYPE;
						mainOpt.describe = singleDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = 3;
						mainOpt.order = 1;
						mainOpt.content = "";
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(singleTwo)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_SINGLE_TYPE;
						mainOpt.describe = singleDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = 3;
						mainOpt.order = 2;
						mainOpt.content = singleTwo;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(singleThree)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_SINGLE_TYPE;
						mainOpt.describe = singleDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = 3;
						mainOpt.order = 3;
						mainOpt.content = singleThree;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(singleFour)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_SINGLE_TYPE;
						mainOpt.describe = singleDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = 3;
						mainOpt.order = 4;
						mainOpt.content = singleFour;
						optEntityList.add(mainOpt);
					}

				} else {
					// Without a description, a single placeholder option with empty describe and
					// content and order 1 still represents the question in the list.
					NoticeOption mainOpt = new NoticeOption();
					mainOpt.questionType = QUESTION_SINGLE_TYPE;
					mainOpt.describe = "";
					mainOpt.language = language;
					mainOpt.groupNo = 3;
					mainOpt.order = 1;
					mainOpt.content = "";
					optEntityList.add(mainOpt);
				}
			} else {
				singleFlag = 0;
			}
			if (multiBox.isChecked()) {// &#22810;&#39033;&#36873;&#25321;
				multiFlag = 1;
				// Group number for the multiple-choice options. The list was assigned at the start
				// of this branch, so the test holds and kinds is 4 here, next to 3 for the
				// single-choice group.
				int kinds;
				if (optEntityList != null) {
					kinds = 4;
				} else {
					kinds = 3;
				}
				// Same pattern as the single-choice block, over eight slots: option 1 is always
				// added, and options 2 to 8 only when non-blank.
				if (!StringUtil.isBlank(multiDescribe)) {
					if (!StringUtil.isBlank(multiOne)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 1;
						mainOpt.content = multiOne;
						optEntityList.add(mainOpt);
					} else {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 1;
						mainOpt.content = "";
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiTwo)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 2;
						mainOpt.content = multiTwo;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiThree)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 3;
						mainOpt.content = multiThree;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiFour)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 4;
						mainOpt.content = multiFour;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiFive)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 5;
						mainOpt.content = multiFive;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiSix)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 6;
						mainOpt.content = multiSix;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiSeven)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 7;
						mainOpt.content = multiSeven;
						optEntityList.add(mainOpt);
					}
					if (!StringUtil.isBlank(multiEight)) {
						NoticeOption mainOpt = new NoticeOption();
						mainOpt.questionType = QUESTION_MULTI_TYPE;
						mainOpt.describe = multiDescribe;
						mainOpt.language = language;
						mainOpt.groupNo = kinds;
						mainOpt.order = 8;
						mainOpt.content = multiEight;
						optEntityList.add(mainOpt);
					}
				} else {
					NoticeOption mainOpt = new NoticeOption();
					mainOpt.questionType = QUESTION_MULTI_TYPE;
					mainOpt.describe = "";
					mainOpt.language = language;
					mainOpt.groupNo = kinds;
					mainOpt.order = 1;
					mainOpt.content = "";
					optEntityList.add(mainOpt);
				}
			} else {
				multiFlag = 0;
			}
		} else {
			// No choice type checked: both flags are cleared and the list is dropped, so the
			// preview receives null for it.
			singleFlag = 0;
			multiFlag = 0;
			optEntityList = null;
		}

		// Validate the input is not null
		if (StringUtil.isBlank(title)) {
			if (isShowToast) {
				ToastUtil.showShort(this, getString(R.string.title_not_null));
			}
		} else if (StringUtil.isBlank(content)) {
			if (isShowToast) {
				ToastUtil.showShort(this, getString(R.string.content_not_null));
			}
		} else {
			// valid notice main info
			mainEntity = new NoticeEntity();
			// creatorUid takes schoolId, which onCreate reads from preferenceStore.getMobile().
			mainEntity.classId = classId;
			mainEntity.expireDate = validityText;
			mainEntity.creatorUid = schoolId;
			mainEntity.noreplyFlag = noReplyFlag;
			mainEntity.confirmFlag = verifyFlag;
			mainEntity.authFlag = authFlag;
			mainEntity.textFlag = freedomFlag;
			// optFlag is set only when a choice question is checked; otherwise it keeps the
			// default value of NoticeEntity.
			if (singleFlag == 1 || multiFlag == 1) {
				mainEntity.optFlag = 1;
			}
			// valid notice body info
			bodyEntity = new StudentDetail();
			bodyEntity.title = title;
			bodyEntity.subtitle = content;
			// total carries the language code for the body.
			bodyEntity.total = language;
			if (isShowToast) {
				// Each checked question type is tested on its own, so several toasts can appear at
				// once. A choice question needs a description and non-blank options one and two.
				boolean isSubmit = true;
				if (singleFlag == 1) {
					if (StringUtil.isBlank(singleDescribe)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.question_describe_not_null));
					} else if (StringUtil.isBlank(singleOne)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.at_least_two_opt));
					} else if (StringUtil.isBlank(singleTwo)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.at_least_two_opt));
					}
				}
				if (multiFlag == 1) {
					if (StringUtil.isBlank(multiDescribe)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.question_describe_not_null));
					} else if (StringUtil.isBlank(multiOne)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.at_least_two_opt));
					} else if (StringUtil.isBlank(multiTwo)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.at_least_two_opt));
					}

				}
				if (freedomFlag == 1) {
					if (StringUtil.isBlank(freeDescribe)) {
						isSubmit = false;
						ToastUtil.showShort(this, getString(R.string.free_text_title_not_null));
					}
				}
				if (isSubmit) {
					// At least one reply type must be checked; otherwise a toast asks the user to
					// choose one.
					if (noReplyFlag == 1 || verifyFlag == 1 || authFlag == 1 || freedomFlag == 1 || singleFlag == 1 || multiFlag == 1) {
						if (mainEntity != null && bodyEntity != null) {
							// Request code 2 ties this launch to the handling in onActivityResult.
							// The entities travel as Serializable extras, and freeEntity and
							// optEntityList may be null.
							intent = new Intent(this, NoticePreviewOtherActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("attach_path", attachPath);
							bundle.putInt("language", language);
							bundle.putSerializable("mainEntity", mainEntity);
							bundle.putSerializable("bodyEntity", bodyEntity);
							bundle.putSerializable("freeEntity", freeEntity);
							bundle.putSerializable("optEntityList", (Serializable) optEntityList);
							bundle.putSerializable("notice", noticeEntity);
							bundle.putInt("language", language);
							bundle.putSerializable("selectPerson", selectedPersons);
							intent.putExtras(bundle);
							startActivityForResult(intent, 2);
							return;
						}
					} else {
						ToastUtil.showShort(this, getString(R.string.select_notice_type));
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 2) && (resultCode == 2)) {
			setResult(2);
			finish();
		} else if ((requestCode == 2) && (resultCode == 1)) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		TextView noReplyLable = (TextView) findViewById(R.id.t_noreply);
		TextView verifyLable = (TextView) findViewById(R.id.t_verify);
		TextView authLable = (TextView) findViewById(R.id.t_auth);
		TextView singleLable = (TextView) findViewById(R.id.t_single);
		TextView multiLable = (TextView) findViewById(R.id.t_multi);
		TextView freeLable = (TextView) findViewById(R.id.t_free);
		// sendMemberBox also reports to this listener, but its id has no case here, so its changes
		// do nothing.
		switch (buttonView.getId()) {
		// No reply, confirm and authorization exclude everything else. Checking one of them
		// disables all five other types and relabels the next button as preview; unchecking it
		// re-enables them.
		case R.id.c_no_reply:
			if (isChecked) {
				nextButton.setText(getString(R.string.notice_preview));
				verifyBox.setEnabled(false);
				authBox.setEnabled(false);
				singleBox.setEnabled(false);
				freedomBox.setEnabled(false);
				multiBox.setEnabled(false);
				verifyLable.setTextColor(Color.rgb(220, 220, 220));
				authLable.setTextColor(Color.rgb(220, 220, 220));
				singleLable.setTextColor(Color.rgb(220, 220, 220));
				multiLable.setTextColor(Color.rgb(220, 220, 220));
				freeLable.setTextColor(Color.rgb(220, 220, 220));
			} else {
				nextButton.setText(getString(R.string.next));
				verifyLable.setTextColor(Color.rgb(104, 104, 104));
				authLable.setTextColor(Color.rgb(104, 104, 104));
				singleLable.setTextColor(Color.rgb(104, 104, 104));
				multiLable.setTextColor(Color.rgb(104, 104, 104));
				freeLable.setTextColor(Color.rgb(104, 104, 104));
				verifyBox.setEnabled(true);
				authBox.setEnabled(true);
				singleBox.setEnabled(true);
				freedomBox.setEnabled(true);
				multiBox.setEnabled(true);
			}
			break;
		case R.id.c_verify:
			if (isChecked) {
				nextButton.setText(getString(R.string.notice_preview));
				noReplyBox.setEnabled(false);
				authBox.setEnabled(false);
				singleBox.setEnabled(false);
				freedomBox.setEnabled(false);
				multiBox.setEnabled(false);
				noReplyLable.setTextColor(Color.rgb(220, 220, 220));
				authLable.setTextColor(Color.rgb(220, 220, 220));
				singleLable.setTextColor(Color.rgb(220, 220, 220));
				multiLable.setTextColor(Color.rgb(220, 220, 220));
				freeLable.setTextColor(Color.rgb(220, 220, 220));
			} else {
				nextButton.setText(getString(R.string.next));
				noReplyBox.setEnabled(true);
				authBox.setEnabled(true);
				singleBox.setEnabled(true);
				freedomBox.setEnabled(true);
				multiBox.setEnabled(true);
				noReplyLable.setTextColor(Color.rgb(104, 104, 104));
				authLable.setTextColor(Color.rgb(104, 104, 104));
				singleLable.setTextColor(Color.rgb(104, 104, 104));
				multiLable.setTextColor(Color.rgb(104, 104, 104));
				freeLable.setTextColor(Color.rgb(104, 104, 104));
			}
			break;
		case R.id.c_authorization:
			if (isChecked) {
				nextButton.setText(getString(R.string.notice_preview));
				noReplyBox.setEnabled(false);
				verifyBox.setEnabled(false);
				singleBox.setEnabled(false);
				freedomBox.setEnabled(false);
				multiBox.setEnabled(false);
				noReplyLable.setTextColor(Color.rgb(220, 220, 220));
				verifyLable.setTextColor(Color.rgb(220, 220, 220));
				singleLable.setTextColor(Color.rgb(220, 220, 220));
				multiLable.setTextColor(Color.rgb(220, 220, 220));
				freeLable.setTextColor(Color.rgb(220, 220, 220));
			} else {
				nextButton.setText(getString(R.string.next));
				noReplyBox.setEnabled(true);
				verifyBox.setEnabled(true);
				singleBox.setEnabled(true);
				freedomBox.setEnabled(true);
				multiBox.setEnabled(true);
				noReplyLable.setTextColor(Color.rgb(104, 104, 104));
				verifyLable.setTextColor(Color.rgb(104, 104, 104));
				singleLable.setTextColor(Color.rgb(104, 104, 104));
				multiLable.setTextColor(Color.rgb(104, 104, 104));
				freeLable.setTextColor(Color.rgb(104, 104, 104));
			}
			break;
		// Choice and free-text types can be combined with each other. Checking one shows its input
		// group and disables only no reply, confirm and authorization.
		case R.id.c_select_single:
			if (isChecked) {
				singleGroup.setVisibility(View.VISIBLE);
				noReplyBox.setEnabled(false);
				verifyBox.setEnabled(false);
				authBox.setEnabled(false);
				authLable.setTextColor(Color.rgb(220, 220, 220));
				verifyLable.setTextColor(Color.rgb(220, 220, 220));
				noReplyLable.setTextColor(Color.rgb(220, 220, 220));
			} else {
				singleGroup.setVisibility(View.GONE);
				// Those three are re-enabled only if neither of the other two question types is
				// still checked. Example: with single and free text checked, unchecking single
				// leaves freedomBox checked, so the three stay disabled.
				if (!freedomBox.isChecked() && !multiBox.isChecked()) {
					noReplyBox.setEnabled(true);
					verifyBox.setEnabled(true);
					authBox.setEnabled(true);
					authLable.setTextColor(Color.rgb(104, 104, 104));
					verifyLable.setTextColor(Color.rgb(104, 104, 104));
					noReplyLable.setTextColor(Color.rgb(104, 104, 104));
				} else {
					noReplyBox.setEnabled(false);
					verifyBox.setEnabled(false);
					authBox.setEnabled(false);
					authLable.setTextColor(Color.rgb(220, 220, 220));
					verifyLable.setTextColor(Color.rgb(220, 220, 220));
					noReplyLable.setTextColor(Color.rgb(220, 220, 220));
				}
			}
			break;
		case R.id.c_select_multiterm:
			if (isChecked) {
				multiGroup.setVisibility(View.VISIBLE);
				noReplyBox.setEnabled(false);
				verifyBox.setEnabled(false);
				authBox.setEnabled(false);
				authLable.setTextColor(Color.rgb(220, 220, 220));
				verifyLable.setTextColor(Color.rgb(220, 220, 220));
				noReplyLable.setTextColor(Color.rgb(220, 220, 220));
			} else {
				multiGroup.setVisibility(View.GONE);
				if (!singleBox.isChecked() && !freedomBox.isChecked()) {
					noReplyBox.setEnabled(true);
					verifyBox.setEnabled(true);
					authBox.setEnabled(true);
					authLable.setTextColor(Color.rgb(104, 104, 104));
					verifyLable.setTextColor(Color.rgb(104, 104, 104));
					noReplyLable.setTextColor(Color.rgb(104, 104, 104));
				} else {
					noReplyBox.setEnabled(false);
					verifyBox.setEnabled(false);
					authBox.setEnabled(false);
					authLable.setTextColor(Color.rgb(220, 220, 220));
					verifyLable.setTextColor(Color.rgb(220, 220, 220));
					noReplyLable.setTextColor(Color.rgb(220, 220, 220));
				}
			}
			break;
		case R.id.c_freedom_reply:
			if (isChecked) {
				freeGroup.setVisibility(View.VISIBLE);
				noReplyBox.setEnabled(false);
				verifyBox.setEnabled(false);
				authBox.setEnabled(false);
				noReplyLable.setTextColor(Color.rgb(220, 220, 220));
				verifyLable.setTextColor(Color.rgb(220, 220, 220));
				authLable.setTextColor(Color.rgb(220, 220, 220));
			} else {
				freeGroup.setVisibility(View.GONE);
				if (!singleBox.isChecked() && !multiBox.isChecked()) {
					noReplyBox.setEnabled(true);
					verifyBox.setEnabled(true);
					authBox.setEnabled(true);
					noReplyLable.setTextColor(Color.rgb(104, 104, 104));
					verifyLable.setTextColor(Color.rgb(104, 104, 104));
					authLable.setTextColor(Color.rgb(104, 104, 104));
				} else {
					noReplyBox.setEnabled(false);
					verifyBox.setEnabled(false);
					authBox.setEnabled(false);
					noReplyLable.setTextColor(Color.rgb(220, 220, 220));
					verifyLable.setTextColor(Color.rgb(220, 220, 220));
					authLable.setTextColor(Color.rgb(220, 220, 220));
				}
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_verify:
			DialogUtils.showMessageDialog(this, getString(R.string.notice_confirm_msg));
			break;
		case R.id.b_auth:
			DialogUtils.showMessageDialog(this, getString(R.string.notice_auth_msg));
			break;
		case R.id.b_next:
			submit(true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The class id and the stored mobile value scope the database lookups and become the
		// notice's classId and creatorUid.
		classId = preferenceStore.getClassId();
		schoolId = preferenceStore.getMobile();
		setContentView(R.layout.view_notice_create);
		noticeDatabase = new NoticeStore(this);
		languageCodes = getResources().getStringArray(R.array.language_type_code);

		setTitleText(getString(R.string.send_notice));
		setLeftText("");
		// The header's left and right actions are handed to listener classes that receive this
		// activity.
		setLeftClickListener(new NoticeAddOtherConfirmListener(this));
		setRightText(getString(R.string.save));
		setRightClickListener(new NoticeAddOtherSubmitListener(this));

		titleEdit = (EditText) findViewById(R.id.e_title);
		// The title is capped at 40 characters and the content at 1000; StringUtil.setMaxLength is
		// given the message to show when input goes past the limit.
		StringUtil.setMaxLength(NoticeAddOtherActivity.this, titleEdit, 40, getString(R.string.more_than_max_length));
		contentEdit = (EditText) findViewById(R.id.e_content);
		StringUtil.setMaxLength(NoticeAddOtherActivity.this, contentEdit, 1000, getString(R.string.more_than_max_length));

		validityView = (TextView) findViewById(R.id.t_validity);
		languageView = (TextView) findViewById(R.id.t_language);

		noReplyBox = (CheckBox) findViewById(R.id.c_no_reply);
		verifyBox = (CheckBox) findViewById(R.id.c_verify);
		authBox = (CheckBox) findViewById(R.id.c_authorization);
		freedomBox = (CheckBox) findViewById(R.id.c_freedom_reply);
		singleBox = (CheckBox) findViewById(R.id.c_select_single);
		multiBox = (CheckBox) findViewById(R.id.c_select_multiterm);

		// These listeners are attached before any setChecked call below. Restoring a saved state
		// therefore also runs onCheckedChanged, which greys the conflicting boxes.
		noReplyBox.setOnCheckedChangeListener(this);
		authBox.setOnCheckedChangeListener(this);
		verifyBox.setOnCheckedChangeListener(this);
		singleBox.setOnCheckedChangeListener(this);
		freedomBox.setOnCheckedChangeListener(this);
		multiBox.setOnCheckedChangeListener(this);

		nextButton = (Button) findViewById(R.id.b_next);
		nextButton.setOnClickListener(this);
		verifyButton = (Button) findViewById(R.id.b_verify);
		verifyButton.setOnClickListener(this);
		authButton = (Button) findViewById(R.id.b_auth);
		authButton.setOnClickListener(this);

		attachView = (TextView) findViewById(R.id.t_attach);
		attachSizeView = (TextView) findViewById(R.id.t_attach_size);

		singleGroup = (View) findViewById(R.id.i_single);
		multiGroup = (View) findViewById(R.id.i_multi);
		freeGroup = (View) findViewById(R.id.i_free);
		singleDescribeEdit = (EditText) findViewById(R.id.single_describe);
		singleOneEdit = (EditText) findViewById(R.id.single_question_one);
		singleTwoEdit = (EditText) findViewById(R.id.single_question_two);
		singleThreeEdit = (EditText) findViewById(R.id.single_question_three);
		singleFourEdit = (EditText) findViewById(R.id.single_question_four);
		multiDescribeEdit = (EditText) findViewById(R.id.multi_describe);
		multiOneEdit = (EditText) findViewById(R.id.multi_question_one);
		multiTwoEdit = (EditText) findViewById(R.id.multi_question_two);
		multiThreeEdit = (EditText) findViewById(R.id.multi_question_three);
		multiFourEdit = (EditText) findViewById(R.id.multi_question_four);
		multiFiveEdit = (EditText) findViewById(R.id.multi_question_five);
		multiSixEdit = (EditText) findViewById(R.id.multi_question_six);
		multiSevenEdit = (EditText) findViewById(R.id.multi_question_seven);
		multiEightEdit = (EditText) findViewById(R.id.multi_question_eight);
		freeDescribeEdit = (EditText) findViewById(R.id.free_describe);
		sendMemberBox = (CheckBox) findViewById(R.id.c_send_member);
		sendMemberBox.setOnCheckedChangeListener(this);
		sendMemberView = (TextView) findViewById(R.id.t_send_member);

		// Set the notice send date to today by default
		validityView.setText(DateUtils2.getCurrentDate());

		// Expects extras to be present: getExtras returns null when there are none, and the read
		// below would then throw.
		Bundle bundle = this.getIntent().getExtras();
		// Set the language type
		language = bundle.getInt("language");
		attachPath = bundle.getString("attach_path");
		// Swaps between the first two codes of language_type_code: an incoming languageCodes[0]
		// becomes languageCodes[1] and the reverse, while any other code is kept. Every later
		// lookup uses the swapped value.
		if (language == Integer.parseInt(languageCodes[0])) {
			language = Integer.parseInt(languageCodes[1]);
		} else if (language == Integer.parseInt(languageCodes[1])) {
			language = Integer.parseInt(languageCodes[0]);
		}
		languageView.setText(OptionUtils.getLanguageText(this, String.valueOf(language)));
		// With a non-empty selection, the member label shows the count in a coloured span and the
		// box is checked. The box is then made non-clickable in every case, so it only displays
		// state.
		selectedPersons = (ArrayList) bundle.getSerializable("selectPerson");
		if (selectedPersons != null) {
			if (selectedPersons.size() > 0) {
				Spanned top = Html.fromHtml("发送部分成员 <font color=\"#FD9B00\">("+selectedPersons.size()+"人)</font>");
				sendMemberView.setText(top);
				sendMemberBox.setChecked(true);
				
			}
		}
		sendMemberBox.setClickable(false);
		
		noticeEntity = (NoticeEntity2) bundle.getSerializable("notice");
		// Editing path. It assumes bodies has at least one entry, because get(0) is called without
		// a size check.
		if (noticeEntity != null) {
			existingBody = (StudentDetail) noticeEntity.bodies.get(0);
			if (noticeEntity.freeList.size() > 0) {
				existingFree = (Lesson) noticeEntity.freeList.get(0);
			}
			if (noticeEntity.options.size() > 0) {
				existingOptions = noticeEntity.options;
			}
			validityView.setText(noticeEntity.expireDate);

			noReplyFlag = noticeEntity.noReplyFlag;
			verifyFlag = noticeEntity.confirmFlag;
			authFlag = noticeEntity.authFlag;
			freedomFlag = noticeEntity.textFlag;

			// Scans the options once to see which choice types exist; any option with the single
			// or multiple code sets that flag.
			if (noticeEntity.optFlag == 1) {
				List optList = noticeEntity.options;
				for (int i = 0; i < optList.size(); i++) {
					NoticeOption o = (NoticeOption) optList.get(i);
					if (o.questionType.equals(QUESTION_SINGLE_TYPE)) {
						singleFlag = 1;
					} else if (o.questionType.equals(QUESTION_MULTI_TYPE)) {
						multiFlag = 1;
					}
				}
			}
			// Each type present in the edited notice is checked and locked with
			// setClickable(false) so it cannot be removed; types the notice lacks remain
			// selectable.
			if (noReplyFlag == 1) {
				noReplyBox.setChecked(true);
				noReplyBox.setClickable(false);
			} else {
				noReplyBox.setChecked(false);
			}
			if (authFlag == 1) {
				authBox.setChecked(true);
				authBox.setClickable(false);
			} else {
				authBox.setChecked(false);
			}
			if (verifyFlag == 1) {
				verifyBox.setChecked(true);
				verifyBox.setClickable(false);
			} else {
				verifyBox.setChecked(false);
			}
			if (freedomFlag == 1) {
				freedomBox.setChecked(true);
				freedomBox.setClickable(false);
			} else {
				freedomBox.setChecked(false);
			}
			if (singleFlag == 1) {
				singleBox.setChecked(true);
				singleBox.setClickable(false);
			} else {
				singleBox.setChecked(false);
			}
			if (multiFlag == 1) {
				multiBox.setChecked(true);
				multiBox.setClickable(false);
			} else {
				multiBox.setChecked(false);
			}

			// Shows the text after the last slash as the file name: "/a/b/report.pdf" gives
			// "report.pdf", and with no slash lastIndexOf returns -1, so the whole path is shown.
			// This display happens only on the editing path.
			if (attachPath != null) {
				attachView.setText(attachPath.substring(attachPath.lastIndexOf("/") + 1, attachPath.length()));
				// view attach file size
				try {
					// Any exception while reading or formatting the size is printed and ignored,
					// leaving the size label as it was.
					attachSizeView.setText(FileUtils.formatFileSize(FileUtils.getFileSize(new File(attachPath))));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// Draft rows are looked up by class id and the swapped language; a missing body or
			// free-text row leaves those fields unchanged.
			if (HmApplication.isDraftEdit) {
				BaseRecord baseData = noticeDatabase.getNoticeBodyByLanguage(classId, language);
				if (baseData != null) {
					titleEdit.setText(baseData.title);
					contentEdit.setText(baseData.subtitle);
				}
				Lesson freeTextData = noticeDatabase.getNoticeFreeText(classId, language);
				if (freeTextData != null) {
					freeDescribeEdit.setText(freeTextData.topic);
				}
				if (noticeEntity.optFlag == 1) {
					List optionDatas = noticeDatabase.getNoticeOptions(classId, language);
					for (int i = 0; i < optionDatas.size(); i++) {
						NoticeOption o = (NoticeOption) optionDatas.get(i);
						if (o.questionType.equals(QUESTION_SINGLE_TYPE)) {
							singleFlag = 1;
						} else if (o.questionType.equals(QUESTION_MULTI_TYPE)) {
							multiFlag = 1;
						}
					}
					// Draft single-choice options map orders 1 to 4 onto the slot fields, and
					// other orders are ignored. Every matching option writes the description
					// field, so the last one read wins; submit gives all options of one question
					// the same description.
					if (singleFlag == 1) {
						singleBox.setChecked(true);
						for (int i = 0; i < optionDatas.size(); i++) {
							NoticeOption nop = (NoticeOption) optionDatas.get(i);
							if (nop.questionType.equals(QUESTION_SINGLE_TYPE)) {
								if (nop.order == 1) {
									singleOneEdit.setText(nop.content);
								} else if (nop.order == 2) {
									singleTwoEdit.setText(nop.content);
								} else if (nop.order == 3) {
									singleThreeEdit.setText(nop.content);
								} else if (nop.order == 4) {
									singleFourEdit.setText(nop.content);
								}
								singleDescribeEdit.setText(nop.describe);
							}
						}
					}
					// Draft multiple-choice options map orders 1 to 8 onto the eight slot fields
					// in the same way.
					if (multiFlag == 1) {
						multiBox.setChecked(true);
						for (int i = 0; i < optionDatas.size(); i++) {
							NoticeOption nop = (NoticeOption) optionDatas.get(i);
							if (nop.questionType.equals(QUESTION_MULTI_TYPE)) {
								if (nop.order == 1) {
									multiOneEdit.setText(nop.content);
								} else if (nop.order == 2) {
									multiTwoEdit.setText(nop.content);
								} else if (nop.order == 3) {
									multiThreeEdit.setText(nop.content);
								} else if (nop.order == 4) {
									multiFourEdit.setText(nop.content);
								} else if (nop.order == 5) {
									multiFiveEdit.setText(nop.content);
								} else if (nop.order == 6) {
									multiSixEdit.setText(nop.content);
								} else if (nop.order == 7) {
									multiSevenEdit.setText(nop.content);
								} else if (nop.order == 8) {
									multiEightEdit.setText(nop.content);
								}
								multiDescribeEdit.setText(nop.describe);
							}
						}
					}
				}
			}
		}
		// Applied after everything above, so these held values replace the title, content and
		// prompt read from the draft tables.
		if (HmApplication.bodyEntity != null) {
			titleEdit.setText(HmApplication.bodyEntity.title);
			contentEdit.setText(HmApplication.bodyEntity.subtitle);
		}

		if (HmApplication.freeEntity != null) {
			freeDescribeEdit.setText(HmApplication.freeEntity.topic);
		}
		if (HmApplication.optionEntities != null) {
			// Draft options are restored only for question types whose flag is already set.
			// optionEntities alone never sets singleFlag or multiFlag.
			if (singleFlag == 1) {
				singleBox.setChecked(true);
				for (int i = 0; i < HmApplication.optionEntities.size(); i++) {

					NoticeOption nop = (NoticeOption) HmApplication.optionEntities.get(i);
					if (nop.questionType.equals(QUESTION_SINGLE_TYPE)) {
						if (nop.order == 1) {
							singleOneEdit.setText(nop.content);
						} else if (nop.order == 2) {
							singleTwoEdit.setText(nop.content);
						} else if (nop.order == 3) {
							singleThreeEdit.setText(nop.content);
						} else if (nop.order == 4) {
							singleFourEdit.setText(nop.content);
						}
						singleDescribeEdit.setText(nop.describe);
					}
				}
			}
			if (multiFlag == 1) {
				multiBox.setChecked(true);
				for (int i = 0; i < HmApplication.optionEntities.size(); i++) {

					NoticeOption nop = (NoticeOption) HmApplication.optionEntities.get(i);
					if (nop.questionType.equals(QUESTION_MULTI_TYPE)) {
						if (nop.order == 1) {
							multiOneEdit.setText(nop.content);
						} else if (nop.order == 2) {
							multiTwoEdit.setText(nop.content);
						} else if (nop.order == 3) {
							multiThreeEdit.setText(nop.content);
						} else if (nop.order == 4) {
							multiFourEdit.setText(nop.content);
						} else if (nop.order == 5) {
							multiFiveEdit.setText(nop.content);
						} else if (nop.order == 6) {
							multiSixEdit.setText(nop.content);
						} else if (nop.order == 7) {
							multiSevenEdit.setText(nop.content);
						} else if (nop.order == 8) {
							multiEightEdit.setText(nop.content);
						}
						multiDescribeEdit.setText(nop.describe);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.send_notice));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.send_notice));
		MobclickAgent.onResume(this);
	}

}
