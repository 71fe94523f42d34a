/*
 * Binds notices to rows. A notice whose draftFlag is 1 gets a red bracketed draft label before its
 * title, built with HTML, and its date and sender are cleared. Any other notice gets a title color
 * chosen by noticeType, a month-day date cut out of createTime, and the creator's name.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.ixvito.joyschool.teacher.model.NoticeEntity;

import java.util.List;

/**
 * 通知列表Adapter
 *
 */
public final class NoticeAdapter extends ItemListAdapter {
    private Context context;
    private List items;
    public boolean showDraft = false;

    public NoticeAdapter(Context context, List items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_notice_item, position);

        TextView title = (TextView) helper.findView(R.id.title);
        TextView date = (TextView) helper.findView(R.id.date);
        TextView content = (TextView) helper.findView(R.id.content);
        TextView sender = (TextView) helper.findView(R.id.sender);

        NoticeEntity notice = (NoticeEntity) items.get(position);

        if (notice.draftFlag == 1) {
            // Html.fromHtml turns the font tag into a styled span, so only the bracketed label is
            // red and the title that follows keeps the normal color.
            title.setText(Html.fromHtml("<font color=\"red\">[" + context.getString(R.string.draf) + "]</font>" + notice.title));
            content.setText(notice.subtitle);
            // The color is set explicitly because a reused row may still carry the green used for
            // type 503.
            title.setTextColor(context.getResources().getColor(R.color.font_commom));
            // These are cleared so that a reused row does not show the date and sender of another
            // notice.
            date.setText("");
            sender.setText("");
        } else {
            //类型为503的通知标题显示为绿色
            if (notice.noticeType == 503) {
                title.setTextColor(Color.rgb(104, 211, 134));
            } else {
                title.setTextColor(context.getResources().getColor(R.color.font_commom));
            }
            title.setText(notice.title);
            content.setText(notice.subtitle);

            // createTime must be a date, a space, then a time, with the date written
            // year-month-day. The code keeps the part before the space, splits it on "-" and joins
            // parts 1 and 2, so "yyyy-MM-dd HH:mm" gives "MM-dd". A date part with fewer than two
            // "-" throws ArrayIndexOutOfBoundsException.
            String time = notice.createTime.split(" ")[0];
            String[] tTime = time.split("-");
            String stime = tTime[1] + "-" + tTime[2];
            date.setText(stime);

            sender.setText(notice.creatorName);
        }

        return helper.rootView;
    }

}
