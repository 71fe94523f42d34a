/*
 * Adapts the activity's scoreItems list to rows that show a week's date range and its average
 * score. Each item is cast to Address: its province and city are parsed as the start and end
 * dates, and its street holds the average. getView reformats these into month-and-day text and a
 * trimmed number, and rows are recycled through ViewHolder tags.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Address;

final class EvaWeekDetailAdapter extends BaseAdapter {
	final EvaWeekDetailActivity activity;

    EvaWeekDetailAdapter(EvaWeekDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public final int getCount() {
		// The list is read live from the activity, so changes to it show only after the adapter is
		// notified or replaced.
		return activity.scoreItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.scoreItems.get(position);
	}

	@Override
	public final long getItemId(int id) {
		// Uses the row position as its id.
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row inflates the layout and caches its two text views in a ViewHolder tag.
		// Recycled rows reuse that tag instead of looking the views up again.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.view_eva_week_detail_item, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.avgView = (TextView) convertView.findViewById(R.id.tv_avg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Address item = (Address) activity.scoreItems.get(position);
		if (item != null) {
			// Keeps only the part before the first space, then splits it on "-" with piece 1 as
			// month and piece 2 as day. The value therefore needs at least three dash-separated
			// parts, or the indexing throws.
			String startD = item.province.split(" ")[0];
			String endD = item.city.split(" ")[0];

			String startMonth = startD.split(" ")[0].split("-")[1];
			String startDay = startD.split(" ")[0].split("-")[2];

			// Drops one leading zero: month "09" becomes "9" while "10" stays, so month "09" and
			// day "07" give "9月7日".
			if (startMonth.startsWith("0")) {
				startMonth = startMonth.substring(1);
			}
			if (startDay.startsWith("0")) {
				startDay = startDay.substring(1);
			}
			String startdate = startMonth + "月" + startDay + "日";
			String endMonth = endD.split(" ")[0].split("-")[1];
			String endDay = endD.split(" ")[0].split("-")[2];

			if (endMonth.startsWith("0")) {
				endMonth = endMonth.substring(1);
			}
			if (endDay.startsWith("0")) {
				endDay = endDay.substring(1);
			}
			String enddate = endMonth + "月" + endDay + "日";

			// Start and end are joined with "~", for example "9月1日~9月7日".
			holder.dateView.setText(startdate + "~" + enddate);
			String avg = item.street;
			// Removes a trailing ".0" from the average, so "85.0" shows as "85" while "85.5" is
			// left as it is.
			if (avg.endsWith(".0")) {
				avg = avg.substring(0, avg.length() - 2);
			}
			holder.avgView.setText(avg);
		}
		return convertView;
	}
}
