/*
 * Cancel-button listener for the delete-class confirmation: it only dismisses the dialog, so no
 * request is sent and the class list is untouched.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

/**
 * 取消删除班级操作
 */
final class DismissDialogListener6 implements DialogInterface.OnClickListener {

    final SelectClassActivity activity;

    DismissDialogListener6(SelectClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
