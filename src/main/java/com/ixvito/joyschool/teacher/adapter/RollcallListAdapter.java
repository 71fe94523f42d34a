/*
 * Shows each Checkin as a row with its title and subject, the hour and minute of its creation
 * time, and its absent and leave counts. The mode given at construction hides the flag image on
 * every row unless it is 1.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.Checkin;

import java.util.List;

public final class RollcallListAdapter extends ItemListAdapter {

    private List items;
    private Context context;
    private int mode;

    public RollcallListAdapter(Context cxt, List alist, int mode) {
        super(cxt, alist);
        context = cxt;
        items = alist;
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_rallcall_list_item, position);

        TextView title = (TextView) holder.findView(R.id.tv_title);
        TextView tv_time = (TextView) holder.findView(R.id.tv_time);
        TextView tv_absent = (TextView) holder.findView(R.id.tv_absent);
        TextView tv_leave = (TextView) holder.findView(R.id.tv_leave);
        ImageView flag = (ImageView) holder.findView(R.id.im_tag);
        Checkin m = (Checkin) this.items.get(position);
        // A null entry leaves the text views unset, but it still goes through the flag handling
        // below.
        if (m != null) {
            title.setText(m.checkinTitle + "  " + m.subjectName);
            // createTime must have a space, followed by a part with at least one colon, or the
            // split indexing throws. A part "08:05:00" after the space gives "08:05".
            String time = m.createTime;
            // keep only hours and minutes of "date time"
            time = time.split(" ")[1].split(":")[0].toString()
                    + ":"
                    + time.split(" ")[1].split(":")[1].toString();
            tv_time.setText(time);
            // String.valueOf turns each count into text; an absentCount of 2 shows as 旷课   2.
            tv_absent.setText("旷课" + "   " + String.valueOf(m.absentCount));
            tv_leave.setText("请假" + "   " + String.valueOf(m.leaveCount));
        }
        // mode is fixed for the adapter's lifetime, so every row is handled the same way.
        if (mode != 1) {
            flag.setVisibility(View.INVISIBLE);
        }
        return holder.rootView;
    }

}
