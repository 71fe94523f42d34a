/*
 * Clears the teacher search results when the mobile search box is emptied. If both the list and
 * its adapter exist, the list is cleared and the adapter is told. The list view is then hidden
 * either way. Non-empty text changes nothing here.
 */
package com.ixvito.joyschool.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class MemberSearchWatcher implements TextWatcher
{
	final AddClassMemberMobileActivity activity;
	MemberSearchWatcher(AddClassMemberMobileActivity activity) {
		this.activity = activity;
	}
	public final void afterTextChanged(Editable s)
	{
		if (s.length() <= 0) {
			if ((this.activity.adapter != null) && (this.activity.teachers != null)) {
				this.activity.teachers.clear();
				this.activity.adapter.notifyDataSetChanged();
			}
			this.activity.listView.setVisibility(View.GONE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
