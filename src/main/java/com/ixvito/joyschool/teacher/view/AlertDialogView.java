package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog: an optional title, an optional message, an optional extra view (such
 * as an input row) and a bar of buttons under a divider. The builders fill it and add the buttons
 * from left to right.
 */
public class AlertDialogView extends CustomDialog {

    private final LinearLayout buttonBar;
    private final float density;

    AlertDialogView(Context context, String title, String message, View extra) {
        super(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(Color.rgb(51, 51, 51));
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setTextColor(Color.rgb(102, 102, 102));
            // A short message is centred; a long one wraps and keeps its line starts.
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setPadding(pad, pad, pad, pad);
            root.addView(messageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (extra != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, pad, pad, pad);
            root.addView(extra, params);
        }
        View divider = new View(context);
        divider.setBackgroundColor(Color.rgb(221, 221, 221));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        setContentView(root);
        // 80% of the screen width, as tall as the content
        getWindow().setLayout((int) (metrics.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a button that reports the click to listener with which. A null text adds no button; a
     * null listener makes the button just close the dialog.
     */
    final void addButton(String text, final DialogInterface.OnClickListener listener, final int which) {
        addButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AlertDialogView.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }

    final void addButton(String text, View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Context context = getContext();
        if (buttonBar.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.rgb(221, 221, 221));
            buttonBar.addView(line, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(-14774017);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setOnClickListener(listener);
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }
}
