package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class ClassSettingSelectListener implements View.OnClickListener {

    ClassSettingSelectListener(ClassSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        // Passes "setting" as the key, where ClassSelectClickListener passes "class".
        intent.putExtra("key", "setting");
        activity.startActivity(intent);
    }

    private final ClassSettingActivity activity;
}
