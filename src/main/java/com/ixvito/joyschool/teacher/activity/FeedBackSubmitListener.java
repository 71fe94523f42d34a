/*
 * Collects the feedback form from FeedBackActivity into its fields and turns the chosen type
 * labels into codes. It starts FeedBackSubmitTask only when at least one type is chosen and the
 * title is not blank.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Build;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.title = activity.titleInput.getText().toString();
        activity.content = activity.contentInput.getText().toString();
        // Appends the device model and OS release, so even an empty input yields
        // "-<model>-<release>".
        activity.contact = activity.contactInput.getText().toString() + "-" + Build.MODEL + "-" + Build.VERSION.RELEASE;
        // Cleared and rebuilt on every tap, so earlier clicks leave no duplicate codes.
        activity.selectedTypes.clear();
        if (activity.selectedText != null) {
            String[] selectedArray = activity.selectedText.toString().split(",");
            for (int i = 0; i < selectedArray.length; i++) {
                // Empty pieces, such as the single "" from an empty selectedText, are skipped. A
                // trailing comma adds no piece, because split drops trailing empties.
                if (selectedArray[i].length() > 0) {
                    activity.selectedTypes.add(OptionUtils.getRoleCode(activity, selectedArray[i]));
                }
            }
        }

        // Types are checked before the title. The content text is not checked at all.
        if (activity.selectedTypes.size() == 0) {
            ToastUtil.showShort(activity, activity.getString(R.string.select_feedback_type));
        } else if (StringUtil.isBlank(activity.title)) {
            ToastUtil.showShort(activity, activity.getString(R.string.feedback_title_not_nulll));
        } else {
            new FeedBackSubmitTask(activity).execute();
        }
    }
}
