/*
 * When the filter popup closes, the filter label's right-hand drawable is set back to the tag
 * icon.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.R;

final class RallCallPopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{

	final RallCallActivity activity;

	RallCallPopupDismissListener(RallCallActivity rallcallactivity)
	{
		activity = rallcallactivity;
	}

	@Override
	public final void onDismiss()
	{
		android.graphics.drawable.Drawable drawable = activity.getResources().getDrawable(R.drawable.rallcall_icon_tag);
		// setCompoundDrawables draws only within the bounds already set, so the icon is sized to
		// its minimum width and height first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		activity.filterText.setCompoundDrawables(null, null, drawable, null);
	}

}
