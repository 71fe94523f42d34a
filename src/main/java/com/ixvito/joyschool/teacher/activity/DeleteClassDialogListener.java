/*
 * Confirm-button listener for the delete-class dialog: it closes the dialog and starts a
 * DeleteClassTask2 for the class at the stored grid position, passing that class's id and the
 * position.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

/**
 * 删除班级提示对话框监听器
 */
final class DeleteClassDialogListener implements DialogInterface.OnClickListener {

    final SelectClassActivity activity;

    /**
     * Index into activity.classList, taken when the dialog was built; it is used both to look up
     * the class id and, later, to remove the entry.
     */
    private final int position;

    DeleteClassDialogListener(SelectClassActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        //删除班级
        new DeleteClassTask2(activity, activity.classList.get(position).classId, position).execute();
    }
}
