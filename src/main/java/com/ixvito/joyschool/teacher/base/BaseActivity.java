package com.ixvito.joyschool.teacher.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.util.PreferenceStore;

/**
 * Base of the app's screens: the shared PreferenceStore, an Intent slot for the next screen, and
 * the title bar (layout title_bar: left/back button, title text, right/menu button) that each
 * screen's layout includes. The title bar views are looked up after setContentView.
 */
public class BaseActivity extends Activity {

	public PreferenceStore preferenceStore;
	public Intent intent;

	private Button leftButton;
	private TextView titleText;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferenceStore = HmApplication.getInstance().getPreferenceStore();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findTitleBar();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		findTitleBar();
	}

	private void findTitleBar() {
		leftButton = (Button) findViewById(R.id.title_left);
		titleText = (TextView) findViewById(R.id.title_text);
		rightButton = (Button) findViewById(R.id.title_right);
	}

	protected void setTitleText(String title) {
		titleText.setText(title);
	}

	protected void setLeftText(String text) {
		leftButton.setText(text);
	}

	protected void setLeftClickListener(View.OnClickListener listener) {
		leftButton.setOnClickListener(listener);
	}

	protected void setRightText(String text) {
		rightButton.setText(text);
		rightButton.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	protected void setRightClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	protected void hideRightButton() {
		rightButton.setVisibility(View.INVISIBLE);
	}
}
