/*
 * Full-screen picker dialog: the Tag extra chooses a title and two string arrays, values for the
 * wheel and codes loaded beside them. A release above the pop_layout panel closes the screen with
 * a slide, and the done and cancel buttons go to their own listeners.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.wheel.WheelView;
import com.ixvito.joyschool.teacher.view.wheel.adapter.WheelAdapter;

public class WheelDialogAvtivity extends Activity {
	
	private Button doneButton;
	private Button cancelButton;
	private TextView titleText;
	private String titleValue;

	WheelView wheelView;

	String[] values;
	String[] codes;

	/**
	 * finish comes first and overridePendingTransition right after it, so the push_bottom
	 * animations play for this exit.
	 */
	final void closeWithAnimation() {
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_wheel);

		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Stretching the window to fill the screen lets touches outside the panel reach
		// onTouchEvent.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);

		// Tags 1000 and 1001 both pick a subject from different arrays, 1003 a school type and
		// 1004 a parent type; a missing extra reads as 0.
		int tag = getIntent().getIntExtra("Tag", 0);
		if(tag==1000){
			titleValue="科目";
			values = getResources().getStringArray(R.array.question_subject_type);
			codes = getResources().getStringArray(R.array.question_subject_type_code);
		}else if(tag==1001){
			titleValue="科目";
			values = getResources().getStringArray(R.array.subject_type);
			codes = getResources().getStringArray(R.array.subject_type_code);
		}else if(tag==1003){
			titleValue="学校类型";
			values = getResources().getStringArray(R.array.school_type);
			codes = getResources().getStringArray(R.array.school_type_code);
		}else if (tag==1004){
			titleValue="家长身份";
			values = getResources().getStringArray(R.array.parent_type);
			codes = getResources().getStringArray(R.array.parent_type_code);
		}
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(titleValue);

		doneButton = (Button) findViewById(R.id.btn_done);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		wheelView = (WheelView) findViewById(R.id.id_province);
		wheelView.setViewAdapter(new WheelAdapter(this, values));
		wheelView.setVisibleItems(7);

		doneButton.setOnClickListener(new WheelConfirmClickListener(this));
		cancelButton.setOnClickListener(new WheelCancelClickListener(this));
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: a release at y 100 with the panel top at 400 closes the screen, while one at
		// 500 does nothing. Every event is consumed by returning true.
		int y = (int) event.getY();
        int top = this.findViewById(R.id.pop_layout).getTop();	
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (y<top) {
				closeWithAnimation();
			}
			break;
		}
		return true;
	}
}
