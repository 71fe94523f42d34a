/*
 * Adapter for a list that is either flat or split into titled sections, with a pinned header
 * showing the current section title. In sectioned mode a position is mapped to a section by binary
 * search over the ascending section start positions, and to an item by looking up that section's
 * list in itemsBySection by its title. Scroll events are forwarded to a PinnedHeaderListView, and
 * taps on the two mark cells go to the public listener.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Notification2;
import com.ixvito.joyschool.teacher.view.sort.PinnedHeaderAdapter;
import com.ixvito.joyschool.teacher.view.sort.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * ListView的ViewAdapter，实现分段及相关操作
 */
public final class GroupedEvaAdapter extends ItemListAdapter implements
		AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {

	private List items;

	private Context context;

	public EvaItemListener listener;

	private List flatItems;

	public boolean sectioned;

	private Map itemsBySection;

	private List sectionTitles;

	private List sectionPositions;

	public GroupedEvaAdapter(Context context, List items,
			 Map itemsBySection,
			List sectionTitles, List sectionPositions) {
		super(context, items);
		this.items = items;
		this.context = context;
		this.flatItems = items;
		this.itemsBySection = itemsBySection;
		this.sectionTitles = sectionTitles;
		this.sectionPositions = sectionPositions;
	}

	@Override
	public final int getPinnedHeaderState(int position) {
		if ((position < 0) || (position >= getCount()))
			return 0;

		int sp = getSectionForPosition(position) + 1;
		int np = getPositionForSection(sp);
		if (np == -1) {
			return 1;
		}
		np--;
		// 2 when the row is the last one of its section
		return position != np ? 1 : 2;
	}

	@Override
	public final void configurePinnedHeader(View headerView, int position) {
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		TextView tv_title = (TextView) headerView.findViewById(R.id.group_title);
		tv_title.setText(title);
	}

	public final Object getItem(int position) {
		// With starts 0, 3, 7, position 5 falls in section 1 and maps to index 5 - 3 = 2 of that
		// section's list.
		if (sectioned) {
			int section = getSectionForPosition(position);
			List sectionItems = (List) itemsBySection.get(sectionTitles.get(section));
			return sectionItems.get(position - getPositionForSection(section));
		} else {
			return flatItems.get(position);
		}
	}

	public final int getPositionForSection(int section) {
		if ((section >= 0) && (section < sectionPositions.size()))
			return ((Integer) sectionPositions.get(section)).intValue();
		return -1;
	}

	public final int getSectionForPosition(int position) {
		if ((position < 0) || (position >= getCount()))
			return -1;

		// Needs sectionPositions sorted ascending; a miss returns -(insertion point) - 1, so
		// -index - 2 is the section whose start precedes position, and a position before the first
		// start yields -1.
		int index = Arrays.binarySearch(sectionPositions.toArray(), Integer
				.valueOf(position));
		return index >= 0 ? index : -index - 2;
	}

	public final Object[] getSections() {
		return sectionTitles.toArray();
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.view_eva_list_item, position);
		TextView tv_name = (TextView) holder.findView(R.id.tv_name);
		TextView tv_mark_total = (TextView) holder
				.findView(R.id.tv_mark_total);
		TextView tv_mark_total_week = (TextView) holder
				.findView(R.id.tv_mark_total_week);

		Notification2 item;

		if (sectioned) {
			int section = getSectionForPosition(position);
			List sectionItems = (List) itemsBySection.get(sectionTitles.get(section));
			item = (Notification2) sectionItems.get(position
					- getPositionForSection(section));
		} else {
			item = (Notification2) items.get(position);
		}

		tv_name.setText(item.title);
		tv_mark_total.setText(item.content);
		tv_mark_total_week.setText(item.sender);
		// Handlers are recreated per bind so taps report the item now shown; the listener itself
		// is read only at tap time.
		tv_mark_total.setOnClickListener(new TotalMarkClickListener(this, item));
		tv_mark_total_week
				.setOnClickListener(new WeekMarkClickListener(this, item));
		return holder.rootView;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		PinnedHeaderListView header = null;
		// Only a PinnedHeaderListView receives the first visible position; other list views are
		// ignored.
		if ((view instanceof PinnedHeaderListView)) {
			header = (PinnedHeaderListView) view;
			header.updatePinnedHeader(firstVisibleItem);
		}
	}

	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}

}
