/*
 * Lists free-text replies, one UserProfile per row. The name line depends on role: "parent" joins
 * avatarUrl and token, and "teacher" adds the teacher string after nickname. The content line
 * shows the profile's gender field.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.UserProfile;

import java.util.List;

/**
 * 统计-自由回答Adapter
 *
 */
public final class NoticeResultFreeAdapter extends ItemListAdapter {
    private Context context;
    private List items;
    private String role;

    public NoticeResultFreeAdapter(Context context, List items, String role) {
        super(context, items);
        this.context = context;
        this.items = items;
        this.role = role;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_notice_result_free_item, position);

        TextView textName = (TextView) helper.findView(R.id.name);
        TextView textCon = (TextView) helper.findView(R.id.content);

        UserProfile profile = (UserProfile) items.get(position);
        // role must not be null, since equals is called on it. For a role other than the two
        // handled, no name is set, so a reused row keeps its old name.
        if (role.equals("parent")) {
            // For example, avatarUrl "A" and token "B" give "AB:".
            textName.setText(profile.avatarUrl + profile.token + ":");
        } else if (role.equals("teacher")) {
            textName.setText(profile.nickname + context.getString(R.string.teacher) + ":");
        }

        textCon.setText(profile.gender);

        return helper.rootView;
    }

}
