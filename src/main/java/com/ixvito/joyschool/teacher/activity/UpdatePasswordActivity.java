/*
 * Lets the user change the password with three fields, a save button handled by
 * UpdatePasswordSubmitClickListener and a back button. submitPassword reads the fields, checks
 * them in a fixed order and starts UpdatePasswordTask with this activity only when every check
 * passes. The saved password, mobile number and access token are loaded from preferences in
 * onCreate, before any submit can happen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Modify password page(修改密码页面)
 */
public class UpdatePasswordActivity extends BaseActivity {

    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;

    String oldPasswordText;
    String newPasswordText;
    String confirmPasswordText;

    /**
     * Password from preferences; the old password check passes when either the typed text or its
     * encrypted form equals it.
     */
    String savedPassword;
    // accessToken holds the uid (phone), userId the access token
    String accessToken;
    String userId;
    String encryptedPassword;

    /**
     * Passed to each PasswordTextWatcher to tell the three fields apart.
     */
    private final int oldPasswordIndex = 0;
    private final int newPasswordIndex = 1;
    private final int confirmPasswordIndex = 2;

    // Validates the entered passwords and starts the change request when they are valid
    void submitPassword() {
        oldPasswordText = oldPassword.getText().toString();
        newPasswordText = newPassword.getText().toString();
        confirmPasswordText = confirmPassword.getText().toString();
        try {
            // The typed old password with a fixed suffix is encrypted so it can be matched against
            // a stored password kept in encrypted form; if encrypt throws, the trace is printed
            // and encryptedPassword keeps its earlier value.
            encryptedPassword = EaseIdUtil.encrypt(oldPasswordText
                    + "CLIENT_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checks run top to bottom and stop at the first failure, which shows a toast and moves
        // focus to that field; a wrong old password, or a new one equal to the old, also clears
        // the affected fields.
        if (StringUtil.isBlank(oldPasswordText)) {
            ToastUtil.showShort(this, getString(R.string.current_password_not_null));
            oldPassword.requestFocus();
        } else if (!oldPasswordText.equals(savedPassword)
                && !encryptedPassword.equals(savedPassword)) {
            ToastUtil.showShort(this, getString(R.string.current_password_error));
            oldPassword.setText("");
            oldPassword.requestFocus();
        } else if (StringUtil.isBlank(newPasswordText)) {
            ToastUtil.showShort(this, getString(R.string.new_password_not_null));
            newPassword.requestFocus();
        } else if (newPasswordText.equals(oldPasswordText)) {
            ToastUtil.showShort(this,
                    getString(R.string.new_password_same_with_old_password));
            newPassword.setText("");
            confirmPassword.setText("");
            newPassword.requestFocus();
        } else if (StringUtil.isBlank(confirmPasswordText)) {
            ToastUtil.showShort(this, getString(R.string.confirm_password_not_null));
            confirmPassword.requestFocus();
        } else if (confirmPasswordText.length() < 6) {
            ToastUtil.showShort(this, getString(R.string.new_password_less_six));
            confirmPassword.requestFocus();
        } else if (!confirmPasswordText.equals(newPasswordText)) {
            confirmPassword.setText("");
            ToastUtil.showShort(this, getString(R.string.input_inconsistent));
            confirmPassword.requestFocus();
        } else {
            new UpdatePasswordTask(this).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_change_password);

        savedPassword = preferenceStore.getPassword();
        accessToken = preferenceStore.getMobile();
        userId = preferenceStore.getAccessToken();

        setTitleText(getString(R.string.change_password));

        setLeftText("");
        setLeftClickListener(new UpdatePasswordBackClickListener(this));

        setRightText(getString(R.string.save));
        setRightClickListener(new UpdatePasswordSubmitClickListener(this));

        oldPassword = (EditText) findViewById(R.id.old_password);
        oldPassword.addTextChangedListener(new PasswordTextWatcher(this,
                oldPasswordIndex));

        newPassword = (EditText) findViewById(R.id.new_password);
        newPassword.addTextChangedListener(new PasswordTextWatcher(this,
                newPasswordIndex));

        confirmPassword = (EditText) findViewById(R.id.renew_password);
        confirmPassword.addTextChangedListener(new PasswordTextWatcher(this,
                confirmPasswordIndex));
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.change_password));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.change_password));
        MobclickAgent.onResume(this);
    }
}
