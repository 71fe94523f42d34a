package com.ixvito.joyschool.teacher.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixvito.joyschool.teacher.R;

/**
 * A full-width sheet of two or three option buttons (ids btn_one, btn_two, btn_three) and a
 * cancel button, shown at the bottom of the screen. Every button click goes to the listener,
 * which dismisses the popup and acts on the view id; cancel has no option id.
 */
public final class OptionPopupWindow extends PopupWindow {

    public OptionPopupWindow(Activity activity, View.OnClickListener listener,
            String one, String two, String three) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(pad, 0, pad, pad);

        addButton(sheet, activity, R.id.btn_one, one, listener, Color.rgb(51, 51, 51));
        addButton(sheet, activity, R.id.btn_two, two, listener, Color.rgb(51, 51, 51));
        // the third option is left out when there is none
        if (three != null) {
            addButton(sheet, activity, R.id.btn_three, three, listener, Color.rgb(51, 51, 51));
        }
        addButton(sheet, activity, View.NO_ID, activity.getString(R.string.cancel), listener,
                Color.rgb(255, 159, 7));

        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With a background a touch outside the sheet or the back key closes it.
        setBackgroundDrawable(new ColorDrawable(Color.rgb(239, 239, 239)));
    }

    private static void addButton(LinearLayout sheet, Activity activity, int id, String text,
            View.OnClickListener listener, int textColor) {
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setBackgroundDrawable(background);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density));
        params.topMargin = (int) (10 * density);
        sheet.addView(button, params);
    }
}
