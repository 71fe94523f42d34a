/*
 * A form for creating a class. Start and end dates come from date pickers created in
 * onCreateDialog for dialog ids 1 and 2, the grade comes from GetClassActivity with request code
 * 0, and the grade code is typed with a 16-character limit. The dates default to today and 90 days
 * later. The header's create button goes to AddClassSecondSubmitListener, and showCreatedDialog
 * shows a confirmation whose button goes to AddClassSecondDialogListener. The date listeners and
 * submit listener receive this activity and so reach its package-private fields.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddClassSecondActivity extends BaseActivity implements View.OnClickListener {


    TextView startSchoolText;
    TextView endSchoolText;
    TextView gradeText;
    EditText gradeCodeEdit;

    private LinearLayout startSchoolLayout;
    private LinearLayout endSchoolLayout;
    private LinearLayout gradeLayout;
    String gradeName;
    String schoolId;
    String schoolName;
    int userId;
    String year;
    String month;
    String day;
    String gradeTemp;
    String gradeCode;
    int selectedIndex;
    String startDate;
    String endDate;
    String className;
    String schoolYear; // master_name
    String term; // master_phone
    String accountId; // uid (手机号)
    String token;
    int apiParam; // org_id



    private DatePickerDialog.OnDateSetListener startDateListener = new AddClassSecondStartDateListener(this);
    private DatePickerDialog.OnDateSetListener endDateListener = new AddClassSecondEndDateListener(this);

    // Tells the user the class was created and where to invite parents
    static void showCreatedDialog(AddClassSecondActivity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // The message text goes through StringUtil.toHalfWidth before it is shown.
        dialog.message = StringUtil.toHalfWidth("\u73ed\u7ea7\u5efa\u597d\u4e86\uff0c\u5230\u8bbe\u7f6e\u91cc\u7684\u73ed\u7ea7\u4fe1\u606f\u91cc\u9080\u8bf7\u5bb6\u957f\u52a0\u5165\u5427");
        dialog.setPositiveButton(activity.getString(R.string.confirm), new AddClassSecondDialogListener(activity));
        dialog.create().show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The grade picker replies with result 0 and a "grade_name" extra. The name is kept in
		// gradeName and shown, and it is sent back to the picker on the next open.
		if (requestCode == 0 && resultCode == 0) {
			Bundle bd = data.getExtras();
			gradeName = bd.getString("grade_name");
			gradeText.setText(gradeName);
		}
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_school:
                // showDialog creates each id's dialog through onCreateDialog only on first use and
                // reuses it afterwards, so a picker's initial date comes from the text at its
                // first opening.
                showDialog(1);
                break;
            case R.id.ll_end_school:
                showDialog(2);
                break;
            case R.id.ll_grade_y:
                intent = new Intent(this, GetClassActivity.class);
                // Passes the current grade so the picker can start from it; it is null before the
                // first pick.
                intent.putExtra("grade_name", gradeName);
                startActivityForResult(intent, 0);
                break;
		}
		
	}
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_select_class_add_second);
		schoolId = preferenceStore.getLanguage(); // picks the grade names
		schoolName = preferenceStore.getMobile(); // sent as create_by
		accountId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		apiParam = preferenceStore.getOrgId();

        setTitleText(getString(R.string.add_class));
        setLeftText("");
        setLeftClickListener(new AddClassSecondCloseListener(this));
        setRightText(getString(R.string.create));
        setRightClickListener(new AddClassSecondSubmitListener(this));
        startSchoolText = (TextView)findViewById(R.id.t_start_school);
        startSchoolLayout = (LinearLayout)findViewById(R.id.ll_start_school);
        startSchoolLayout.setOnClickListener(this);
        endSchoolText = (TextView)findViewById(R.id.t_end_school);
        endSchoolLayout = (LinearLayout)findViewById(R.id.ll_end_school);
        endSchoolLayout.setOnClickListener(this);
        gradeText = (TextView)findViewById(R.id.t_grade_y);
        gradeLayout = (LinearLayout)findViewById(R.id.ll_grade_y);
        gradeLayout.setOnClickListener(this);
        gradeCodeEdit = (EditText)findViewById(R.id.e_grade_c);
        // Caps the grade code at 16 characters and shows the given message when the limit is
        // exceeded.
        StringUtil.setMaxLength(this, gradeCodeEdit, 16, getString(R.string.more_than_max_length));
        // Both texts use DateUtils2's format, which onCreateDialog parses back as yyyy-MM-dd.
        startSchoolText.setText(DateUtils2.getCurrentDate());
        // The end date defaults to 90 days after today's date.
        endSchoolText.setText(DateUtils2.addDaysToDate(DateUtils2.getCurrentDate(), 90));
    }


    @Override
    protected Dialog onCreateDialog(int id) {

        String currentDate = DateUtils2.getCurrentDate();
        String date;
        // Id 1 reads the start text; every other id reads the end text.
        if (id == 1) {
            date = startSchoolText.getText().toString();
        } else {
            date = endSchoolText.getText().toString();
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        // If the text does not parse, d stays null and that null is passed to setTime.
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(d);
        if (id == 1) {
            // Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes, so no
            // adjustment is needed.
            return new DatePickerDialog(this, startDateListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

        } else {
            return new DatePickerDialog(this, endDateListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
		// Pairs with onResume under the same page name for analytics.
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.add_class));
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.add_class));
		MobclickAgent.onResume(this);
    }

}
