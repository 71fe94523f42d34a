/*
 * Shows and edits the signed-in teacher's profile. onCreate fills each row from values in
 * preferenceStore, then starts LoadProfileTask. Each row opens an editor: name and nickname
 * through UpdatePersonActivity, region through ProvinceActivity, subject through a wheel dialog,
 * and gender and language through option popups. When an editor returns, onActivityResult updates
 * the row and calls uploadProfile, which turns the shown text back into codes and sends every
 * field with UpdateUserTask. saveProfileLocally writes the same shown values to preferenceStore.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.city.CityRegion;
import com.ixvito.joyschool.teacher.city.CityRegionUtil;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;
import com.umeng.analytics.MobclickAgent;

//个人信息
public class PersonalActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout nameLayout, nicknameLayout, sexLayout,
			schoolTypeLayout, schoolLayout, languageLayout, subjectLayout;
	private String userId, name, nickname, gender, districtCode, schoolTypeCode,
			schoolName, subjectCode, languageCode, previousLanguageCode,email;

	TextView nameView, nicknameView, schoolTypeView, sexView, schoolView,
			subjectView, languageView;
	private TextView provinceView;
	OptionPopupWindow optionPopup;
	/**
	 * Both popup listeners are made once with this activity and reused each time their popup
	 * opens.
	 */
	private OnClickListener sexListener = new PersonalGenderDialogListener(this);
	private OnClickListener languageListener = new PersonalLanguageDialogListener(
			this);
	private Intent intent;
	// uid and accountId hold the uid (phone), accessToken and token the access token
	String uid, accountId, accessToken, token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting_personnal);
		// 获取修改前的值
		uid = accountId = preferenceStore.getMobile();
		accessToken = token = preferenceStore.getAccessToken();
		name = preferenceStore.getName();
		// A key missing from prefs gives null rather than "", but both count as blank below, so
		// that row keeps its layout text.
		nickname = preferenceStore.prefs.contains("NICKNAME") ? preferenceStore.prefs
				.getString("NICKNAME", "") : null;
		gender = preferenceStore.prefs.contains("GENDER") ? preferenceStore.prefs
				.getString("GENDER", "") : null;
		schoolTypeCode = preferenceStore.getOrgType();
		schoolName = preferenceStore.prefs.contains("ORG_NAME") ? preferenceStore.prefs
				.getString("ORG_NAME", "") : null;
		subjectCode = preferenceStore.prefs.contains("SUBJECT_CODE") ? preferenceStore.prefs
				.getString("SUBJECT_CODE", "") : null;
		languageCode = preferenceStore.getLanguage();
		districtCode = preferenceStore.prefs.contains("DISTRICT_CODE") ? preferenceStore.prefs
				.getString("DISTRICT_CODE", "") : null;

		setTitleText(getString(R.string.personal));
		setLeftText("");
		setLeftClickListener(new FinishClickListener(this));

		nameView = (TextView) findViewById(R.id.p_name);
		nameLayout = (LinearLayout) findViewById(R.id.ll_name);
		nameLayout.setOnClickListener(this);

		nicknameView = (TextView) findViewById(R.id.p_nickname);
		nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
		nicknameLayout.setOnClickListener(this);

		sexView = (TextView) findViewById(R.id.p_sex);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		sexLayout.setOnClickListener(this);

		provinceView = (TextView) findViewById(R.id.p_provice);
		provinceView.setOnClickListener(this);

		schoolTypeView = (TextView) findViewById(R.id.p_school_type);
		schoolTypeLayout = (LinearLayout) findViewById(R.id.ll_school_type);
		schoolTypeLayout.setOnClickListener(this);

		schoolView = (TextView) findViewById(R.id.p_school);
		schoolLayout = (LinearLayout) findViewById(R.id.ll_school);
		schoolLayout.setOnClickListener(this);

		languageView = (TextView) findViewById(R.id.p_language_type);
		languageLayout = (LinearLayout) findViewById(R.id.ll_language_type);
		languageLayout.setOnClickListener(this);

		subjectView = (TextView) findViewById(R.id.p_subject);
		subjectLayout = (LinearLayout) findViewById(R.id.ll_subject);
		subjectLayout.setOnClickListener(this);

		if (!StringUtil.isBlank(name))
			nameView.setText(name);
		if (!StringUtil.isBlank(nickname))
			nicknameView.setText(nickname);
		if (!StringUtil.isBlank(gender))
			sexView.setText(OptionUtils.getGenderText(this, gender));

		if (!StringUtil.isBlank(schoolTypeCode))
			schoolTypeView.setText(OptionUtils.getCategoryName(this,
					schoolTypeCode));
		if (!StringUtil.isBlank(schoolName))
			schoolView.setText(schoolName);

		if (!StringUtil.isBlank(subjectCode))
			subjectView.setText(OptionUtils.getSubjectName(this, subjectCode));

		if (!StringUtil.isBlank(languageCode))
			languageView.setText(OptionUtils.getLanguageText(this, languageCode));
		// The region row is set from the region looked up by districtCode, which is null when that
		// key was never saved.
		CityRegion region = CityRegionUtil.getRegionByCode(this, districtCode);
		provinceView.setText(region.description);

		// show profile data
		new LoadProfileTask(this).execute();
	}

	/**
	 * Update user profile information to web service
	 */
	protected final void uploadProfile() {
		// Keeps the old language before it is reread, so a change can be detected below.
		previousLanguageCode = languageCode;
		// Every field is read back from its view, so the codes sent come from reverse lookups of
		// the shown text through OptionUtils; districtCode is the only value taken straight from a
		// field.
		name = nameView.getText().toString();
		nickname = nicknameView.getText().toString();
		gender = OptionUtils.getGenderCode(this, sexView.getText()
				.toString());
		schoolTypeCode = OptionUtils.getCategoryCode(this, schoolTypeView
				.getText().toString());
		schoolName = schoolView.getText().toString();
		subjectCode = OptionUtils.getSubjectCode(this, subjectView.getText()
				.toString());
		languageCode = OptionUtils.getLanguageCode(this, languageView
				.getText().toString());
		// A language change sends a broadcast with key set to true before the update task starts.
		if (!previousLanguageCode.equals(languageCode)) {
			intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Notice");
			intent.putExtra("key", true);
			sendBroadcast(intent);
		}
		// Ten values in a fixed order: account, token, name, nickname, gender, district, school
		// type, school name, subject, language.
		new UpdateUserTask(this).execute(new String[]{
				accountId, token, name,
				nickname, gender, districtCode, schoolTypeCode, schoolName,
				subjectCode, languageCode});
	}

	/**
	 * Save user profile information locally
	 */
	public final void saveProfileLocally() {
		// userId comes from getAvatar, and email from the EMAIL key, or null when that key is
		// absent.
		userId = preferenceStore.getAvatar();
		email = preferenceStore.prefs.contains("EMAIL") ? preferenceStore.prefs
				.getString("EMAIL", "") : null;
		name = nameView.getText().toString();
		nickname = nicknameView.getText().toString();
		gender = OptionUtils.getGenderCode(this, sexView.getText()
				.toString());
		schoolTypeCode = OptionUtils.getCategoryCode(this, schoolTypeView
				.getText().toString());
		schoolName = schoolView.getText().toString();
		subjectCode = OptionUtils.getSubjectCode(this, subjectView.getText()
				.toString());
		languageCode = OptionUtils.getLanguageCode(this, languageView
				.getText().toString());
		// Unlike uploadProfile, this sends no broadcast and starts no task.
		preferenceStore.saveUserInfo(userId, name,
				nickname, gender, accountId, languageCode, schoolTypeCode,
				schoolName, subjectCode, email, districtCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the name and nickname editor, which must return result 0 with key and value
		// extras; the key picks which row is updated.
		if (requestCode == 0
				&& resultCode == 0) {
			String key = data.getExtras().getString("key");
			// 修改姓名
			if (key.equals("name")) {
				name = data.getExtras().getString("value");
				nameView.setText(name);
			} else if (key.equals("nickname")) {
				nickname = data.getExtras().getString("value");
				nicknameView.setText(nickname);
			}
			uploadProfile();
		} else if (requestCode == 1 && resultCode == 1) {
			// Request 1 returns result 1, with des as the shown name and code as the district
			// code.
			String provinceName = data.getExtras().getString("des");
			districtCode = data.getExtras().getString("code");// 省份code
			provinceView.setText(provinceName);
			uploadProfile();
		} else if (requestCode == 2 && resultCode == 2)// 修改科目
		{
			// Only the subject text is kept; uploadProfile derives the subject code from it.
			String subject = data.getExtras().getString("type");
			// 科目code
			data.getExtras().getString("code");
			subjectView.setText(subject);
			uploadProfile();
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_name:
			// Name and nickname share request code 0, and the returned key tells them apart.
			intent = new Intent(this, UpdatePersonActivity.class);
			intent.putExtra("key", "name");
			intent.putExtra("value", nameView.getText().toString());
			startActivityForResult(intent,
					0);
			break;
		case R.id.ll_nickname:
			intent = new Intent(this, UpdatePersonActivity.class);
			intent.putExtra("key", "nickname");
			intent.putExtra("value", nicknameView.getText()
					.toString());
			startActivityForResult(intent,
					0);
			break;
		case R.id.p_provice:
			// Province, then city, then county; the county screen returns result 1 with "des" and "code".
			intent = new Intent(this, ProvinceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.ll_sex:
			// Three labels are offered, unassigned, female and male, and the choice goes to
			// sexListener.
			optionPopup = new OptionPopupWindow(this, sexListener,
					getString(R.string.unassigned), getString(R.string.female),
					getString(R.string.male));
			optionPopup.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.ll_subject:
			// This local intent shadows the field.
			Intent intent = new Intent(this, WheelDialogAvtivity.class);
			intent.putExtra("Tag", 1001);
			// The wheel dialog uses request code 2 and slides in from the bottom.
			startActivityForResult(intent, 2);
			this.overridePendingTransition(R.anim.push_bottom_in,
					R.anim.push_bottom_out);
			break;

		case R.id.ll_language_type:
			// Only Chinese and English labels are given; the third label is null.
			optionPopup = new OptionPopupWindow(this, languageListener,
					getString(R.string.chinese), getString(R.string.english),
					null);
			optionPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM,
					0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Page end and pause pair with page start and resume under the personal page name.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.personal));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.personal));
		MobclickAgent.onResume(this);
	}
	
}
