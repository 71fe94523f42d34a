/*
 * Handles the name typed into a dialog: the dialog closes, the text is stored as
 * activity.selectedName, and a non-blank name goes to requestSettings with mode 1 or 3.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.DialogClickCallback;

final class EvaluationOptionListener implements DialogClickCallback {

    EvaluationOptionListener(EvaSettingActivity activity, int mode, Exam exam) {
        this.activity = activity;
        this.mode = mode;
        this.exam = exam;
    }

    @Override
    public final void onClick(Dialog dialog, int item, String clickType) {
        dialog.dismiss();
        activity.selectedName = clickType;
        if (StringUtil.isBlank(clickType)) {
            ToastUtil.showShort(activity, "请输入评价项名称");
        } else if (mode == 1) {
            EvaSettingActivity.requestSettings(activity, 1);
        } else if (mode == 3) {
            // SettingDataTask's mode 3 reads deleteId for the request and to find the row to
            // rename, so it is set first; exam is used only here.
            activity.deleteId = exam.examId;
            EvaSettingActivity.requestSettings(activity, 3);
        }
    }

    final EvaSettingActivity activity;
    private final int mode;
    private final Exam exam;
}
