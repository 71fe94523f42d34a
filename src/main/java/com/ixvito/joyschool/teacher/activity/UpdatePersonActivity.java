/*
 * Edits one profile field named by the key extra, name or nickname, starting from the value extra.
 * The key picks the title and, when the value is empty, the hint, and the Back key returns both to
 * the caller with result code 1. The save and left buttons go to their own listeners.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class UpdatePersonActivity extends BaseActivity {

	EditText infoEdit;
    String key;
    String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_personnal_update);

        // Both extras must be present: getExtras and key are used without a null check.
        key = getIntent().getExtras().getString("key");
        value = getIntent().getExtras().getString("value");
        if (key.equals("name")) {
        	setTitleText(getString(R.string.modify_name));
        } else if (key.equals("nickname")) {
        	setTitleText(getString(R.string.modify_petname));
        }

        setLeftText("");
        setLeftClickListener(new UpdatePersonConfirmClickListener(this));

        setRightText(getString(R.string.save));
        setRightClickListener(new UpdatePersonSaveClickListener(this));

        infoEdit = (EditText) findViewById(R.id.info);
        // Any key other than name or nickname leaves the field empty, with no hint and no title
        // set.
        if (key.equals("name")) {
            if (!"".equals(value)) {
                infoEdit.setText(value);
            } else {
                infoEdit.setHint(getString(R.string.input_name));
            }
        } else if (key.equals("nickname")) {
            if (!value.equals("")) {
                infoEdit.setText(value);
            } else {
                infoEdit.setHint(getString(R.string.input_petname));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the key and the value field as it stands, not text read from infoEdit here,
        // then finishes; super.onKeyDown still runs and its result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("key", key);
            data.putExtra("value", value);
            setResult(1, data);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.update));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.update));
        MobclickAgent.onResume(this);
    }
}
