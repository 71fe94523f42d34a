/*
 * Registers a new account. register reads the username and password fields, checks them in a fixed
 * order and shows one message for the first check that fails. It starts RegisterTask with this
 * activity only when every check passes, and it also sets date to the current date-time cut down
 * to the hour. The notice under the button is HTML with the agreement name coloured. Tapping the
 * notice runs ProtocolOpenListener, and tapping the show row runs PasswordVisibilityListener.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

public class RegisterActivity extends BaseActivity {
	  String date;
	  private EditText usernameEdit;
	  EditText passwordEdit;
	  ImageView showIcon;
	  private LinearLayout showLayout;
	  private TextView smText;
	  String username;
	  String password;
	  private HmApplication app;
	  PreferenceStore session;
	  boolean agreed = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_register);
		
		app = HmApplication.getInstance();
		session = app.getPreferenceStore();
		
        showIcon = ((ImageView) findViewById(R.id.tv_show));
        showLayout = ((LinearLayout) findViewById(R.id.ll_show));
        smText = ((TextView) findViewById(R.id.tv_sm));
        
        usernameEdit = ((EditText) findViewById(R.id.et_username));
        passwordEdit = ((EditText) findViewById(R.id.et_password));
		
        showLayout.setOnClickListener(new PasswordVisibilityListener(this));

        
        @SuppressWarnings("deprecation")
		Spanned htmlText = Html.fromHtml("轻触上面的“注册”按钮表示你同意<font color=\"#0099FF\">《示例课堂软件许可及服务协议》</font>");
        smText.setText(htmlText);
        
        smText.setOnClickListener(new ProtocolOpenListener(this));
	}
	
	
	
    public void back(View v) {
        finish();
    }

    public void register(View v) {
    	
        username = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        
        // The text is split at the space and then at the colon to keep the date part and the hour.
        // For example, a date part followed by "14:05:33" gives that date part plus " 14". Text
        // with no space would make the index lookup throw.
        String str = DateUtils2.getCurrentDateTime();
		String[] strk  = str.split(" ");
		String s = strk[1];
		String[] strs = s.split(":");
		String s1 = strs[0];
		date = strk[0] + " " + s1;
		
        if (StringUtil.isBlank(username)) {
            ToastUtil.showLong(this, "用户名不能为空");
        } else {
        	System.out.println(username.length()+"---------"+(username.length() < 11));
            // Only the length is checked here: a 12-character name passes, and the characters are
            // not checked to be digits.
            if (username.length() < 11) {
                ToastUtil.showLong(this, "用户名输入有误,请输入11位有效数字");
            } else {
                if (StringUtil.isBlank(password)) {
                    ToastUtil.showLong(this, "密码不能为空");
                } else {
                    // Six characters is the minimum, so "12345" fails and "123456" passes.
                    if (password.length() < 6) {
                        ToastUtil.showLong(this, "密码至少6位");
                    } else {

						new RegisterTask(this).execute();

                    }
                }
            }
        }
    }
}
