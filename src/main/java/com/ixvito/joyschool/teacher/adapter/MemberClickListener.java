/*
 * Toggles one member's selection when its avatar is tapped, swapping the row's check icon and
 * adding or removing the member in the adapter's shared selectedMembers map.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Member;

final class MemberClickListener implements View.OnClickListener {
	final SelectMemberAdapter owner;
	private final Member member;
	private final ImageView checkIcon;
	private final int position;

	MemberClickListener(SelectMemberAdapter adapter, Member member, ImageView isselected, int position) {
		owner = adapter;
		this.member = member;
		checkIcon = isselected;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		member.selected = !member.selected;
		if (member.selected) {
			checkIcon.setImageResource(R.drawable.icon_class_check_on);
			// The key is the row position, so later taps on the same row replace or remove this
			// same entry.
			owner.selectedMembers.put(position, member);
		} else if (!member.selected) {
			checkIcon.setImageResource(R.drawable.icon_class_check);
			owner.selectedMembers.remove(position);
		}
	}
}
