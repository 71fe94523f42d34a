/*
 * A first step of adding a class member, with a parent tab and a teacher tab chosen by the mode
 * field. submit checks the input for the current mode and, when valid, starts
 * AddClassMemberMobileLoadTask with this activity. showTeacherList binds the teachers list to the
 * ListView through MemberAddAdapter. Session values are read from preferenceStore in onCreate. A
 * child screen that returns result 2 for request 2 makes this screen pass result 2 up and close.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.MemberAddAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.ListViewUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AddClassMemberMobileActivity extends BaseActivity {

    /** 电话号码 */
    private EditText mobileEdit;
    /** 老师姓名 */
    EditText teacherNameEdit;
    boolean isNew = false;

    String mobile;
    String teacherName;

    /** 视图元素区域相关 */
    LinearLayout parentLayout;
    LinearLayout teacherLayout;
    /** 数据相关 */
    ListView listView;
    /** 视图元素切换相关 */
    Button parentButton;
    Button teacherButton;
    private Button searchButton;
    private Button addTeacherButton;
    RelativeLayout emptyLayout;
    int userId;
    String accountId; // uid (手机号)
    String token;
    int apiParam; // org_id
    boolean flag = true;
    String mode = "parent";


    MemberAddAdapter adapter;
    ArrayList teachers;


    /**
     * Registered on the teacher name field in onCreate.
     */
    TextWatcher textWatcher = new MemberSearchWatcher(this);

    /** Header */
    final void setupHeader() {
        // Reads mode at call time. Parent mode shows a "next" button with its listener, and any
        // other mode hides the right button. onCreate calls it with the default "parent".
        if (mode.equals("parent")) {
            setRightText(getString(R.string.next));
            setRightClickListener(new AddClassMemberMobileClickListener(this));
        } else {
            hideRightButton();
        }
    }

    // Binds the found teachers to the list and sizes the list to its rows
    static void showTeacherList(AddClassMemberMobileActivity activity) {
        // Builds a fresh adapter on every call, so teachers must already hold the rows to show.
        activity.adapter = new MemberAddAdapter(activity, activity.teachers);
        activity.listView.setAdapter(activity.adapter);
        new ListViewUtil();
        ListViewUtil.setListViewHeightByChildren(activity.listView);
        activity.listView.setOnItemClickListener(new AddClassMemberMobileItemClickListener(activity));
    }

    /**
     * 提交表单信息
    */
    protected final void submit() {
        // Both fields are copied before checking, so the load task can read whichever one the mode
        // needs.
        mobile = mobileEdit.getText().toString();
        teacherName = teacherNameEdit.getText().toString();

        // Teacher mode needs only a non-blank name. Parent mode needs a non-blank mobile that also
        // passes isMobileNumber. On failure a toast is shown, the field gets focus and no task
        // starts. Any other mode does nothing.
        if (mode.equals("teacher")) {
            if (StringUtil.isBlank(teacherName)) {
                ToastUtil.showShort(this, getString(R.string.teacher_name_not_null));
                teacherNameEdit.requestFocus();
            } else {
                // No arguments are passed; the task is given this activity instead.
                new AddClassMemberMobileLoadTask(AddClassMemberMobileActivity.this).execute(new String[0]);
            }
        } else if (mode.equals("parent")) {
            if (StringUtil.isBlank(mobile)) {
                ToastUtil.showShort(this, getString(R.string.mobile_not_null));
                mobileEdit.requestFocus();
            }else if (!StringUtil.isMobileNumber(mobile)) {
                ToastUtil.showShort(this, getString(R.string.mobile_illegal));
                mobileEdit.requestFocus();
            } else {
                new AddClassMemberMobileLoadTask(AddClassMemberMobileActivity.this).execute(new String[0]);
            }
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 from the request-2 child is forwarded to this screen's caller before it
		// finishes.
		if (requestCode == 2 && resultCode == 2) {
			setResult(2);
            finish();
		}
	}

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_class_add_member);
		accountId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		apiParam = preferenceStore.getOrgId();

        setTitleText(getString(R.string.preset_parent_infomation));
        setLeftText("");
        setLeftClickListener(new AddClassMemberCloseListener(this));
        setupHeader();
        mobileEdit = (EditText)findViewById(R.id.e_mobile);
        teacherNameEdit = (EditText)findViewById(R.id.e_teacher_name);
        teacherNameEdit.addTextChangedListener(textWatcher);
        parentLayout = (LinearLayout)findViewById(R.id.ll_add_parent);
        teacherLayout = (LinearLayout)findViewById(R.id.ll_add_teacher);
        listView = (ListView)findViewById(R.id.list);
        parentButton = (Button)findViewById(R.id.b_parent);
        teacherButton = (Button)findViewById(R.id.b_teacher);
        searchButton = (Button)findViewById(R.id.b_seacher);
        addTeacherButton = (Button)findViewById(R.id.btn_add_teacher);


        // The parent tab starts selected: its button is disabled and the teacher button enabled,
        // matching the default mode "parent".
        parentButton.setEnabled(false);
        teacherButton.setEnabled(true);
        emptyLayout = (RelativeLayout)findViewById(R.id.rl_none);


        parentButton.setOnClickListener(new ParentTabClickListener(this));
        teacherButton.setOnClickListener(new AddMemberMobileTabListener(this));
        searchButton.setOnClickListener(new AddClassMemberClickListener2(this));
        addTeacherButton.setOnClickListener(new AddTeacherClickListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.preset_parent_infomation));
		MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including a return from a child screen, so an earlier mobile is
        // not kept.
        mobileEdit.setText("");

        // Pairs with onPause under the same page name for analytics.
        JPushInterface.onResume(this);
		MobclickAgent.onPageStart(getString(R.string.preset_parent_infomation));
		MobclickAgent.onResume(this);
    }
}
