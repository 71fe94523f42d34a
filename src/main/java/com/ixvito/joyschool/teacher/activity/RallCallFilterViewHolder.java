/*
 * Keeps the name TextView of one filter row so RallCallFilterAdapter can rebind a recycled row
 * without looking the view up again.
 */
package com.ixvito.joyschool.teacher.activity;

import android.widget.TextView;

final class RallCallFilterViewHolder
{

	final RallCallFilterAdapter owner;
	TextView nameView;

	RallCallFilterViewHolder(RallCallFilterAdapter rallcallfilteradapter)
	{
		owner = rallcallfilteradapter;
	}
}
