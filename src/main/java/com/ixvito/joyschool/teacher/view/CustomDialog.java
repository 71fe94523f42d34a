package com.ixvito.joyschool.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;

/**
 * The app's dialog frame: no title bar, and a white card with rounded corners as the window
 * background. The content is set by the caller.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        getWindow().setBackgroundDrawable(background);
    }
}
