/*
 * A first step of adding a class, where the user chooses between a class-teacher role and a
 * teacher role and continues. The next button opens AddClassSecondActivity for the class-teacher
 * role or JoinClassActivity otherwise, both with request code 1. When that screen reports result
 * 1, this one passes result 1 to its own caller and closes. The isClassTeacher flag is seeded in
 * onCreate from the radios, and the radio group reports changes to AddClassRadioListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AddClassFirstActivity extends BaseActivity implements View.OnClickListener {

    private Button nextButton;
    RadioButton classTeacherRadio;
    RadioButton teacherRadio;
    private RadioGroup roleGroup;
    /**
     * Starts false, so the join path is taken unless the class-teacher radio is checked when the
     * screen is created or a later check change sets it.
     */
    boolean isClassTeacher = false;
    private RadioGroup.OnCheckedChangeListener checkListener = new AddClassRadioListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches both launches in onClick. Result 1 from either child is copied up
        // and this screen finishes, so completing the flow unwinds the whole chain back to the
        // caller.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.b_next:
            if (isClassTeacher) { //班主任
                Intent intent = new Intent(this, AddClassSecondActivity.class);
                startActivityForResult(intent, 1);
            } else {  //老师
                Intent intent2 = new Intent(this, JoinClassActivity.class);
                startActivityForResult(intent2, 1);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_select_class_add_first);
        setTitleText(getString(R.string.add_class));
        setLeftText("");
        setLeftClickListener(new AddClassFirstCloseListener(this));
        nextButton = (Button)findViewById(R.id.b_next);
        nextButton.setOnClickListener(this);
        classTeacherRadio = (RadioButton)findViewById(R.id.radio_class_teacher);
        teacherRadio = (RadioButton)findViewById(R.id.radio_teacher);
        roleGroup = (RadioGroup)findViewById(R.id.radioGroup);
        roleGroup.setOnCheckedChangeListener(checkListener);
        // The group listener is attached after inflation, so a check preset in the layout never
        // reached it; reading both radios here seeds the flag. If neither is checked, it stays
        // false.
        if (classTeacherRadio.isChecked()) {
            isClassTeacher = true;
        }
        if (teacherRadio.isChecked()) {
            isClassTeacher = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push and analytics pause here mirror onResume, and the same page name is used so page
        // start and end pair up.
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
