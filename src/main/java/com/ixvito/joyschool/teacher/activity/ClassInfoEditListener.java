package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ClassInfoEditListener implements View.OnClickListener {

    ClassInfoEditListener(ClassInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ClassUpdateInfoActivity.class);
        Bundle bundle = new Bundle();
        // classEntity goes as a Serializable extra. Request code 1 marks the
        // ClassUpdateInfoActivity result.
        bundle.putSerializable("class_info",activity.classEntity);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 1);
    }

    private final ClassInfoActivity activity;
}
