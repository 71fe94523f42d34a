/*
 * On a click, the filter label's right drawable is set to the tag icon with explicit bounds, and
 * the filter popup is then opened with the clicked view.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.ixvito.joyschool.teacher.R;

final class RallCallTagClickListener implements OnClickListener
{

	final RallCallActivity activity;

	RallCallTagClickListener(RallCallActivity rallcallactivity)
	{
		activity = rallcallactivity;
	}

	@Override
	public final void onClick(View view)
	{
		android.graphics.drawable.Drawable drawable = activity.getResources().getDrawable(R.drawable.rallcall_icon_tag);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		activity.filterText.setCompoundDrawables(null, null, drawable, null);
		// The icon is set before the popup opens. RallCallPopupDismissListener sets the same icon
		// again when the popup is dismissed.
		activity.showFilterPopup(view);
	}

}
