package com.ixvito.joyschool.teacher.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ixvito.joyschool.teacher.model.Credential;

final class RallCallSubjectItemClickListener
    implements OnItemClickListener
{

	final RallCallActivity activity;

	RallCallSubjectItemClickListener(RallCallActivity rallcallactivity)
	{
		activity = rallcallactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		if (activity.filterPopup != null)
		{
			activity.filterPopup.dismiss();
		}
		// Position i indexes filterItems directly, so the filter adapter must list the same items
		// in the same order. Password is shown and username becomes the keyword.
		activity.filterText.setText(((Credential)activity.filterItems.get(i)).password);
		activity.keyword = ((Credential)activity.filterItems.get(i)).username;
		// Mode 3 reloads the first page with the new keyword, without a loading dialog or refresh
		// callback.
		activity.loadData(3);
	}
}
