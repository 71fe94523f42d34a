package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.Serializable;

/**
 * On confirm, returns the teacher at the tapped position in adapter.items, as a Serializable
 * under "teacher" with result code 1.
 */
final class GetTeacherConfirmListener implements DialogInterface.OnClickListener {
    final GetTeacherItemClickListener outer;
    private final int position;

    GetTeacherConfirmListener(GetTeacherItemClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish() so it is not left attached to a closing
        // activity.
        dialog.dismiss();
        outer.activity.intent = new Intent();
        outer.activity.intent.putExtra("teacher", (Serializable) outer.activity.adapter.items.get(position));
        outer.activity.setResult(1, outer.activity.intent);
        outer.activity.finish();
    }
}
