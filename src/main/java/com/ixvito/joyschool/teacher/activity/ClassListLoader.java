/*
 * Loads every class saved in the local class store into the activity's class list, then asks the
 * activity's handler to redraw the grid.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.model.ClassInfo;

import java.util.List;

/**
 * 加载班级列表
 */
final class ClassListLoader implements Runnable {

    final SelectClassActivity activity;

    ClassListLoader(SelectClassActivity activity) {
        this.activity = activity;
    }

	@Override
    public void run() {
        List<ClassInfo> classInfoList = activity.classDbHelper.findAll();
        // With no saved rows, nothing is added and no message is sent, so the grid stays as it is.
        if (classInfoList.size() > 0) {
            activity.classList.addAll(classInfoList);
            // The redraw goes through the handler as message 100 instead of calling
            // refreshClassGrid here, so it runs on the handler's thread.
            activity.handler.sendEmptyMessage(100);
        }
    }
}
