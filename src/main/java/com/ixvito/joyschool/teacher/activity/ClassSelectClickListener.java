package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class ClassSelectClickListener implements View.OnClickListener {

    ClassSelectClickListener(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The "key" extra is "class" here and "setting" from ClassSettingSelectListener, which
        // tells the two callers apart.
        activity.intent = new Intent(activity, SelectClassActivity.class);
        activity.intent.putExtra("key", "class");
        activity.startActivity(activity.intent);
    }

    private final ClassActivity activity;
}
