/*
 * Each click on the view it is attached to calls the held activity's submit(), whichever view was
 * clicked.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class AddClassMemberClickListener2
    implements OnClickListener
{

	final AddClassMemberMobileActivity activity;

	AddClassMemberClickListener2(AddClassMemberMobileActivity addclassmembermobileactivity)
	{
		activity = addclassmembermobileactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.submit();
	}
}
