package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.view.sort.OnLetterChangedListener;

final class RallCallLetterSelectListener
    implements OnLetterChangedListener
{

	final RallCallAddActivity activity;

	RallCallLetterSelectListener(RallCallAddActivity rallcalladdactivity)
	{
		activity = rallcalladdactivity;
	}

	@Override
	public final void onLetterChanged(String s)
	{
		// Letters with no recorded position are ignored; otherwise the list jumps to the stored
		// position, counted past the header rows.
		if (activity.letterPositions.get(s) != null)
		{
			activity.listView.setSelection(((Integer)activity.letterPositions.get(s)).intValue() + activity.listView.getHeaderViewsCount());
		}
	}
}
