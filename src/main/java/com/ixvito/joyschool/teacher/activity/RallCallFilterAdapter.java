/*
 * Each row shows the password field of the Credential at that index in filterItems. A holder kept
 * in the row's tag spares a findViewById on every rebind.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Credential;

/**
 * Lists activity.filterItems for the filter popup. The list is read live, so whoever changes it
 * must notify this adapter.
 */
final class RallCallFilterAdapter extends BaseAdapter
{

	final RallCallActivity activity;

	RallCallFilterAdapter(RallCallActivity rallcallactivity)
	{
		activity = rallcallactivity;
	}

	@Override
	public final int getCount()
	{
		return activity.filterItems.size();
	}

	@Override
	public final Object getItem(int i)
	{
		return activity.filterItems.get(i);
	}

	@Override
	public final long getItemId(int i)
	{
		// Row ids are just positions, so an item's id changes whenever filterItems is reordered or
		// shortened before it.
		return (long)i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{

		RallCallFilterViewHolder rallcallfilterviewholder;

		if (view == null)
		{
			// The row is inflated with a null parent, so layout params on the item layout's root
			// are not applied.
			view = LayoutInflater.from(activity).inflate(R.layout.view_rallcall_filter_item, null);
			rallcallfilterviewholder = new RallCallFilterViewHolder(this);
			view.setTag(rallcallfilterviewholder);
			rallcallfilterviewholder.nameView = (TextView)view.findViewById(R.id.name);
			
		} else
		{
			// A recycled row already carries its holder. The cast holds because every row comes
			// from the same layout.
			rallcallfilterviewholder = (RallCallFilterViewHolder)view.getTag();
		}
		
		rallcallfilterviewholder.nameView.setText(((Credential)activity.filterItems.get(i)).password);
		
		return view;
	}

}
