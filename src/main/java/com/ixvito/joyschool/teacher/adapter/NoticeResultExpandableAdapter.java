/*
 * Shows survey results as an expandable list. Each group is a ClassMemberEntity question paired
 * with its reply count. Each child is a NoticeResult option taken from the inner ArrayList at the
 * same group index. The groups, counts and children lists are therefore read in parallel by group
 * position, and counts and children need an entry for every group. Child rows show the option name
 * and its item count, and a tap on a child's rate view opens details through
 * NoticeResultClickListener. Both kinds of row are striped by group position.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.ClassMemberEntity;
import com.ixvito.joyschool.teacher.model.NoticeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知结果扩展列表Adapter
 *
 */
public final class NoticeResultExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * These fields are package-private so that NoticeResultClickListener can read context and
     * userType.
     */
    List children;
    List groups;
    Context context;
    ArrayList counts;
    String userType;

    public NoticeResultExpandableAdapter(Context context, List groups,
                                         ArrayList counts, List children, String userType) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.counts = counts;
        this.userType = userType;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Each element of children must be an ArrayList, or the cast throws ClassCastException.
        return ((ArrayList) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not rely on these
        // ids staying the same when the data changes.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        NoticeResult result = (NoticeResult) ((ArrayList) children
                .get(groupPosition)).get(childPosition);
        if (convertView == null) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating with a
            // null parent means the list supplies layout params instead of the XML root.
            convertView = ((LayoutInflater) context
                    .getSystemService("layout_inflater")).inflate(
                    R.layout.view_notice_result_child_item, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView count = (TextView) convertView.findViewById(R.id.count);
        TextView rate = (TextView) convertView.findViewById(R.id.rate);

        title.setText(result.name);
        // A null items list shows "0" instead of throwing.
        if (result.items != null)
            count.setText(String.valueOf(result.items.size()));
        else
            count.setText("0");

        // The stripe uses the group index, not the child index: group 0 and all its children use
        // bg_color, group 1 and its children are white. Each question block is colored as a whole.
        if (groupPosition % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }
        // A new listener is created on each bind so that it holds this child's current result.
        rate.setOnClickListener(new NoticeResultClickListener(this, result));

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((ArrayList) children.get(groupPosition)).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService("layout_inflater")).inflate(
                    R.layout.view_notice_result_item, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView count = (TextView) convertView.findViewById(R.id.count);
        TextView rate = (TextView) convertView.findViewById(R.id.rate);
        ClassMemberEntity entity = (ClassMemberEntity) groups.get(groupPosition);

        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded)
            rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_resutl_up, 0);
        else {
            rate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_result_down, 0);
        }
        // The suffix depends on questionType "1200" or "1201" together with language "1100"
        // (Chinese suffix) or "1101" (English suffix). Any other combination sets no title, so a
        // reused view keeps the previous group's title.
        if (entity.questionType.equals("1200")) {
            if (entity.language.equals("1100"))
                title.setText(entity.title + "(单选)");
            else if (entity.language.equals("1101"))
                title.setText(entity.title + "(Single Choice)");
        } else if (entity.questionType.equals("1201")) {
            if (entity.language.equals("1100"))
                title.setText(entity.title + "(多选)");
            else if (entity.language.equals("1101"))
                title.setText(entity.title + "(Multi Choice)");
        }

        // For example, counts.get(2) = 5 shows "5" followed by the relpy_colum string.
        count.setText(String.valueOf(counts.get(groupPosition)) + context.getString(R.string.relpy_colum));

        if (groupPosition % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.bg_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
        }

        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so the list reports no child clicks; only the rate view's
        // listener reacts to taps.
        return false;
    }
}
