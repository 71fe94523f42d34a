package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.model.Member;

import java.util.List;

final class ClassLoadMembersRunnable implements Runnable {

    ClassLoadMembersRunnable(ClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<Member> members = activity.memberDao.findByClass(activity.currentClassId);

        // When no local rows are found, nothing is added and no redraw message is posted.
        if(members.size()>0) {
            activity.classMembers.addAll(members);

            activity.classMembers = ClassActivity.removeCurrentUser(activity, activity.classMembers);
            activity.classMembers = ClassActivity.markUnread(activity, activity.classMembers);

            activity.uiHandler.sendEmptyMessage(100);
        }
    }

    private final ClassActivity activity;
}
