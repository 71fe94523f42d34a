package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.DialogClickCallback;

final class WeekNameDialogListener implements DialogClickCallback {

    WeekNameDialogListener(EvaWeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(Dialog dialog, int item, String clickType) {
        // weekDate is overwritten before the blank check, so a blank entry still replaces it. Only
        // a non-blank value starts load step 3.
        dialog.dismiss();
        activity.weekDate = clickType;
        if (StringUtil.isBlank(clickType)) {
            ToastUtil.showShort(activity, "请输入评价项名称");
        } else {
            EvaWeekActivity.startLoad(activity, 3);
        }
    }

    final EvaWeekActivity activity;
}
