/*
 * On click, lets the activity run submit(false), copies each non-null body, free-text and option
 * entity into the static fields on HmApplication so the values outlive the screen, then finishes
 * the activity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.app.HmApplication;

// ============================================================
// Store entities, hand them to the application and close the screen
// ============================================================
final class NoticeAddOtherConfirmListener implements View.OnClickListener
{
	final NoticeAddOtherActivity activity;

	NoticeAddOtherConfirmListener(NoticeAddOtherActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View arg0)
	{
		this.activity.submit(false);
		// A null entity leaves the earlier application value in place.
		if (this.activity.bodyEntity != null) {
			HmApplication.bodyEntity = this.activity.bodyEntity;
		}
		if (this.activity.freeEntity != null) {
			HmApplication.freeEntity = this.activity.freeEntity;
		}
		if (this.activity.optEntityList != null) {
			HmApplication.optionEntities = this.activity.optEntityList;
		}
		this.activity.finish();
	}
}
