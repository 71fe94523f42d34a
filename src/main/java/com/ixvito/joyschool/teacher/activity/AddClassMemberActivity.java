/*
 * A member detail form with three modes, chosen by the "tag" extra. "parent" shows the parent
 * section with the passed mobile, locking name and language for an existing record. "teacher"
 * shows a read-only teacher from a serialized Contact. "add_teacher" shows editable teacher
 * fields. onClick hides the keyboard, then opens a bottom popup for gender or language, or a wheel
 * activity for subject or parent identity. onActivityResult writes the picked name into the
 * matching text view. Session values come from preferenceStore in onCreate, and the header's add
 * button goes to AddClassMemberClickListener, which gets this activity and can reach its
 * package-private fields.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Contact;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class AddClassMemberActivity extends BaseActivity implements View.OnClickListener {


    EditText parentNameEdit;
    EditText studentNameEdit;

    /** 家长身份 */
    TextView parentIdentityText;
    TextView parentLanguageText;
    TextView mobileText;
    private LinearLayout parentLayout;
    private LinearLayout teacherLayout;
    private TextView newLabel;
    EditText teacherNameEdit;
    private TextView teacherMobileText;
    private TextView teacherTitleText;

    /**
     * 是否是新记录
     */
    boolean isNew;


    String parent_name;
    String student_name;
    String teacher_name;
    /** 身份 */
    String parent_identity;
    String student_code;
    String classId;
    String mobile;
    String teacher_code;
    String group;
    String unit;
    String grade;

    int userId; // 当前班级, sent as class_id
    int memberId;
    String parentLanguage;
    int identityCode;
    int languageCode;
    String teacherMobile;
    String teacherGender;
    String teacherSubject;
    String genderCode;
    String sessionToken; // uid (手机号)
    String sessionKey; // access_token


    String mode;

    TextView teacherGenderText;
    TextView teacherSubjectText;


    /** 教师 */
    Contact teacherEntity;
    OptionPopupWindow optionPopup;
    private LinearLayout mobileLayout;
    private LinearLayout languageLayout;
    private TextView teacherLanguageText;
    int requestCode = 802;
    EditText mobileText2;



    /**
     * Groups a mobile number as 3, 4 and the rest, e.g. "13812345678" becomes "138 1234 5678". The
     * input must be non-null with at least 7 characters, or substring throws.
     */
    private static String formatMobile(String mobile) {
        return new StringBuilder(mobile.substring(0, 3)).append(" ").append(mobile.substring(3, 7)).append(" ")
                .append(mobile.substring(7, mobile.length())).toString();
    }

    /**
     * Handed to the gender popup opened for t_teacher_gender in onClick.
     */
    private View.OnClickListener genderListener = new GenderPickListener(this);

    /**
     * Handed to the parent-language popup opened for t_parent_language in onClick.
     */
    private View.OnClickListener subjectListener = new SubjectPickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 is the subject wheel and request 3 the parent-identity wheel, both expecting
		// result 2. The returned "type" string is shown as the picked name. The result intent must
		// carry extras, because getExtras is read directly.
		if (requestCode == 2 && resultCode == 2) {
			Bundle bd = data.getExtras();
			String name = bd.getString("type");
			String code = bd.getString("code");
			teacherSubjectText.setText(name);
		}
		if (requestCode == 3 && resultCode == 2) {
			Bundle bd = data.getExtras();
			String name = bd.getString("type");
			String code = bd.getString("code");
			parentIdentityText.setText(name);
		}
	}
	@Override
	public void onClick(View v) {
		// All these views share one window, so any view's token works for closing the soft
		// keyboard before a picker covers the screen.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(parentIdentityText.getWindowToken(), 0);
		switch(v.getId()){
		case R.id.t_teacher_gender:
        	// Offers three choices (unassigned, female, male), shown at the bottom of the
        	// R.id.main view.
        	optionPopup = new OptionPopupWindow(AddClassMemberActivity.this,genderListener,getString(R.string.unassigned), getString(R.string.female), getString(R.string.male));
    		optionPopup.showAtLocation((View) this.findViewById(R.id.main),Gravity.BOTTOM, 0, 0);
			break;
		case R.id.t_teacher_subject:
			// Tag 1001 is passed to the wheel screen for the subject picker, and request code 2
			// routes its reply to the subject branch of onActivityResult.
			intent = new Intent(AddClassMemberActivity.this, WheelDialogAvtivity.class);
			intent.putExtra("Tag", 1001);
			this.startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
			
		case R.id.t_parent_identity:
			intent = new Intent(AddClassMemberActivity.this, WheelDialogAvtivity.class);
			// Tag 1004 is passed for the parent-identity picker, and request code 3 routes the
			// reply to parentIdentityText.
			intent.putExtra("Tag", 1004);
			this.startActivityForResult(intent, 3);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
			break;
		case R.id.t_parent_language:
        	// Only two choices are given; the third slot is null.
        	optionPopup = new OptionPopupWindow(AddClassMemberActivity.this,subjectListener,getString(R.string.chinese), getString(R.string.english), null);
    		optionPopup.showAtLocation((View) this.findViewById(R.id.main),Gravity.BOTTOM, 0, 0);

			break;
		}
		
	}
	@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_class_add_member_info);
        userId = preferenceStore.getClassId();
        sessionToken = preferenceStore.getMobile();
        sessionKey = preferenceStore.getAccessToken();
        setTitleText(getString(R.string.preset_parent_infomation));
        setLeftText("");
        setLeftClickListener(new AddClassMemberCloseListener(this));
        setRightText(getString(R.string.add));
        setRightClickListener(new AddClassMemberClickListener(this));

        parentNameEdit = (EditText)findViewById(R.id.e_parent_name);
        studentNameEdit = (EditText)findViewById(R.id.e_student_name);
        parentIdentityText = (TextView)findViewById(R.id.t_parent_identity);
        parentIdentityText.setOnClickListener(this);
        parentLanguageText = (TextView)findViewById(R.id.t_parent_language);
        parentLanguageText.setOnClickListener(this);
        mobileText = (TextView)findViewById(R.id.t_mobile);
        newLabel = (TextView)findViewById(R.id.t_is_new);
        parentLayout = (LinearLayout)findViewById(R.id.ll_parent);
        teacherLayout = (LinearLayout)findViewById(R.id.ll_teacher);

        teacherNameEdit = (EditText)findViewById(R.id.t_teacher_name);
        teacherMobileText = (TextView)findViewById(R.id.t_teacher_mobile);
        
        teacherGenderText = (TextView)findViewById(R.id.t_teacher_gender);
        teacherSubjectText = (TextView)findViewById(R.id.t_teacher_subject);
        teacherLanguageText = (TextView)findViewById(R.id.t_teacher_language);
        mobileLayout = (LinearLayout)findViewById(R.id.ll_mobile);
        languageLayout = (LinearLayout)findViewById(R.id.ll_language);
        teacherTitleText = (TextView)findViewById(R.id.tv_teacher_title);
        
        mobileText2 = (EditText)findViewById(R.id.e_teacher_mobile);
		// The launching intent must carry extras with a "tag" string, or this throws. A tag other
		// than the three handled leaves the layouts as inflated.
		Bundle extras = getIntent().getExtras();
        mode = extras.getString("tag");
        if (mode.equals("parent")) {
            parentLayout.setVisibility(View.VISIBLE);
            teacherLayout.setVisibility(View.GONE);
            // Parent mode needs "isnew" and a "new_mobile" of at least 7 characters for
            // formatMobile.
            isNew = extras.getBoolean("isnew");
            String mobile = extras.getString("new_mobile");
            mobileText.setText(formatMobile(mobile));
            // For an existing record the name and language code come from the extras, the code is
            // turned into display text by OptionUtils, and both fields are disabled.
            if (!isNew) {
                String name = extras.getString("name");
                parentNameEdit.setText(name);
                String lang = extras.getString("lang");
				String language = OptionUtils.getLanguageText(this, lang);
				parentLanguageText.setText(language);
                parentNameEdit.setEnabled(false);
                parentLanguageText.setEnabled(false);
            } else {
                // For a new record the "new" label is cleared and the language text is preset from
                // the fixed code given here, and both fields stay editable.
                newLabel.setText("");
				parentLanguageText.setText(OptionUtils.getLanguageText(this, "1100"));

                parentNameEdit.setEnabled(true);
                parentLanguageText.setEnabled(true);
            }

        } else if (mode.equals("teacher")) {

        	
            parentLayout.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.VISIBLE);
            languageLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
            
            // The Contact fields are read as teacher data: address as the mobile, email as the
            // gender code, wechat as the subject code and remark as the language code.
            teacherEntity = (Contact)extras.getSerializable("entity");

            teacherMobileText.setText(formatMobile(teacherEntity.address));
            teacherNameEdit.setText(teacherEntity.name);
            teacherGenderText.setText(OptionUtils.getGenderText(this, teacherEntity.email));
            teacherSubjectText.setText(OptionUtils.getSubjectName(this, teacherEntity.wechat));
			String language = OptionUtils.getLanguageText(this, teacherEntity.remark);
			teacherLanguageText.setText(language);
			
            // This mode only displays; no click listeners are attached to these fields.
            teacherNameEdit.setEnabled(false);
            teacherGenderText.setEnabled(false);
            teacherSubjectText.setEnabled(false);
            teacherLanguageText.setEnabled(false);
        }else if(mode.equals("add_teacher")){
        	// The name passed in is prefilled, with the cursor placed after it.
        	String name = extras.getString("name");
        	teacherNameEdit.setText(name);
        	teacherNameEdit.setSelection(teacherNameEdit.getText().toString().length());
            // Forced true, since this mode always adds a new teacher.
            isNew = true;
            parentLayout.setVisibility(View.GONE);
            teacherLayout.setVisibility(View.VISIBLE);
            // Language is hidden and the mobile input is shown instead of the fixed mobile text.
            languageLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            teacherTitleText.setVisibility(View.GONE);


            // Gender and subject get click listeners only in this mode, so their pickers can open
            // only here.
            teacherGenderText.setEnabled(true);
            teacherGenderText.setOnClickListener(this);
            teacherSubjectText.setEnabled(true);
            teacherSubjectText.setOnClickListener(this);

        }

    }
	@Override
    protected void onPause() {
        super.onPause();
		// Pairs with onResume under the same page name for analytics.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.preset_parent_infomation));
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.preset_parent_infomation));
		MobclickAgent.onResume(this);
    }

}
