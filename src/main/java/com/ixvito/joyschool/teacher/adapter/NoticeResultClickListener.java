/*
 * Opens NoticeResultShowPerson when the rate view of a result row is tapped. It passes the result,
 * a fixed tag value and the adapter's userType as extras, and starts the screen from the adapter's
 * context. A tap does nothing when answer is blank or exactly "0".
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvito.joyschool.teacher.activity.NoticeResultShowPerson;
import com.ixvito.joyschool.teacher.model.NoticeResult;
import com.ixvito.joyschool.teacher.util.StringUtil;

final class NoticeResultClickListener implements View.OnClickListener {
    final NoticeResultExpandableAdapter adapter;
    private final NoticeResult entity;

    NoticeResultClickListener(NoticeResultExpandableAdapter adapter, NoticeResult entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public final void onClick(View v) {
        if (!StringUtil.isBlank(entity.answer)
                && !entity.answer.equals("0")) {
            Intent in = new Intent(adapter.context, NoticeResultShowPerson.class);
            Bundle b = new Bundle();
            b.putSerializable("result_entity", entity);
            b.putString("tag", "qustrion");
            b.putString("user_type", adapter.userType);
            in.putExtras(b);
            adapter.context.startActivity(in);
        }
    }
}
