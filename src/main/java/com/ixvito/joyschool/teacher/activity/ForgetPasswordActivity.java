/*
 * First step of password recovery: the user enters a mobile number and a four-digit code drawn
 * locally in a CaptchaView. The digits returned by setCode are kept in captchaDigits and joined
 * for comparison when Next is tapped. A mobile that is present and valid, together with a matching
 * code, starts ForgetPasswordTask. onResume draws a fresh code and clears the input. A child
 * result with request and result code 2 closes this screen.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.CaptchaView;
import com.umeng.analytics.MobclickAgent;

/**
 * @类描述 :忘记密码第一页
 */
public class ForgetPasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText mobileInput, codeInput;
    private LinearLayout captchaContainer;
    private Button nextButton;
    String mobile;
    private String inputCode;
    private String expectedCode;
    CaptchaView captchaView = null;
    String[] captchaDigits = null;

    /**
     * 生成随机验证码
     */
    static String[] randomDigits() {
        // Each digit is (int)(1 + r*9) with r in [0,1), so digits range from 1 to 9 and are never
        // 0. For example, r = 0.5 gives 5.5, which truncates to 5.
        String[] codes = new String[4];
        for (int i = 0; i < 4; i++) {
            codes[i] = String.valueOf((int) (1 + Math.random() * (9)));
        }
        return codes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the pair requestCode 2 and resultCode 2 closes the screen; all other results are
        // ignored.
        if (requestCode == 2 && resultCode == 2) {
            this.finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_next:
            mobile = mobileInput.getText().toString();
            inputCode = codeInput.getText().toString();
            // The expected code is built from what setCode returned, not from randomDigits
            // directly, so it matches the digits the view actually shows.
            StringBuffer xxx = new StringBuffer();
            for (String s : captchaDigits) {
                xxx.append(s);
            }
            expectedCode = xxx.toString().trim();
            // Checks run in this order: blank mobile, invalid mobile, blank code, wrong code. Only
            // the first failure shows a toast and moves focus. The typed code is compared exactly
            // and is not trimmed.
            if (StringUtil.isBlank(mobile)) {
                ToastUtil.showShort(this, getString(R.string.mobile_not_null));
                mobileInput.requestFocus();
            } else if (!StringUtil.isMobileNumber(mobile)) {
                ToastUtil.showShort(this, getString(R.string.mobile_illegal));
                mobileInput.requestFocus();
            } else if (StringUtil.isBlank(inputCode)) {
                ToastUtil.showShort(this, getString(R.string.autn_code_not_null));
                codeInput.requestFocus();
            } else if (!inputCode.equals(expectedCode)) {
                ToastUtil.showShort(this,
                        getString(R.string.autn_code_input_error));
                codeInput.requestFocus();
            } else {
                ForgetPasswordTask task = new ForgetPasswordTask(this);
                task.execute();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_login_forget_password_one);
        setTitleText(getString(R.string.forget_password));
        setLeftText("");
        setLeftClickListener(new ForgetPasswordCloseListener(this));

        mobileInput = (EditText) this.findViewById(R.id.e_mobile);
        codeInput = (EditText) this.findViewById(R.id.e_auth_code);
        captchaContainer = (LinearLayout) this
                .findViewById(R.id.native_auth_code);

        nextButton = (Button) this.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        captchaView = new CaptchaView(this);
        captchaContainer.addView(captchaView);
        captchaDigits = captchaView.setCode(randomDigits());

        // Taps on the captcha are handled by ForgetPasswordSendListener.
        captchaView.setOnClickListener(new ForgetPasswordSendListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.forget_password));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this overwrites the first code. Returning to the
        // screen always shows a new code and clears the previous entry.
        captchaDigits = captchaView.setCode(randomDigits());
        codeInput.setText("");
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.forget_password));
        MobclickAgent.onResume(this);
    }

}
