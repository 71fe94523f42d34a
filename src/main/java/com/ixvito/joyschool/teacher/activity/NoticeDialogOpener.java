package com.ixvito.joyschool.teacher.activity;

import android.view.Gravity;
import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;

final class NoticeDialogOpener implements View.OnClickListener {

    NoticeDialogOpener(EvaSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Builds a new popup on every click and stores it in activity.popupWindow. The two labels
        // match the ones SettingSaveTask writes to pushTextView.
        activity.popupWindow = new OptionPopupWindow(activity, activity.itemClickListener, "告知", "不告知", null);
        // At the bottom, relative to the window of main1.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.main1), Gravity.BOTTOM, 0, 0);
    }

    final EvaSettingActivity activity;
}
