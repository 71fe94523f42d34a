/*
 * Handles the name dialog for rate items. The entered text goes into itemName. Type 1 then calls
 * loadPage with mode 1 to add an item, and type 3 stores the item's examId in selectedId and calls
 * loadPage with mode 3 to rename it.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;

import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.DialogClickCallback;

// ============ 辅助类: 输入对话框回调 ============

final class CommentSettingInputListener implements DialogClickCallback {
    private final CommentSettingActivity activity;
    private final int type;
    private final Exam item;

    CommentSettingInputListener(CommentSettingActivity activity, int type, Exam item) {
        this.activity = activity;
        this.type = type;
        this.item = item;
    }

    @Override
    public void onClick(Dialog dialog, int id, String text) {
        // The dialog closes before the text is checked, so a blank name only shows a toast and no
        // request is made.
        dialog.dismiss();
        // itemName is overwritten even when the text is blank.
        activity.itemName = text;
        if (StringUtil.isBlank(text)) {
            ToastUtil.showShort(activity, "请输入评价项名称");
        } else if (type == 1) {
            CommentSettingActivity.loadPage(activity, 1);
        } else if (type == 3) {
            // item is read only for type 3; types 1 and other values never touch it.
            activity.selectedId = item.examId;
            CommentSettingActivity.loadPage(activity, 3);
        }
    }
}
