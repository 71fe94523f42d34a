/*
 * Handles the language popup on the add-notice screen. Any click closes the popup. The first
 * button then sets the language label to the Chinese string and the second to the English one; any
 * other id only closes it.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;

final class LanguageClickListener implements View.OnClickListener
{
	final NoticeAddActivity activity;
	LanguageClickListener(NoticeAddActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View v) {
		this.activity.languagePopup.dismiss();
		switch (v.getId()) {
		case R.id.btn_one:
		{
			this.activity.languageText.setText(this.activity.getString(R.string.chinese));
			break;
		}
		case R.id.btn_two:
		{
			this.activity.languageText.setText(this.activity.getString(R.string.english));
			break;
		}
		}
	}
}
