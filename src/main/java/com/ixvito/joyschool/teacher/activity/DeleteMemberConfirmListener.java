package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

final class DeleteMemberConfirmListener implements DialogInterface.OnClickListener {

    DeleteMemberConfirmListener(ClassActivity activity,int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The memberId string must be numeric, because Long.parseLong throws NumberFormatException
        // otherwise and no task starts.
        activity.memberCache.add(Long.parseLong(activity.classMembers.get(position).memberId));
        new DeleteMemberTask(activity,position).execute();
    }

    private final ClassActivity activity;
    private final int position;
}
