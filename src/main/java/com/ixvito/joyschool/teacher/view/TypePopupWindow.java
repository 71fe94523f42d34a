/*
 * Builds the sheet in code: a column of check boxes, then a row with cancel and confirm. The
 * caller's selected map is both input and result. Keys already present start checked, and each
 * toggle edits the map at once. So the map already holds the new choice when either button is
 * clicked, and cancel leaves those edits in place.
 */
package com.ixvito.joyschool.teacher.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixvito.joyschool.teacher.R;

import java.util.HashMap;

/**
 * A bottom sheet with one check box per option and a cancel and a confirm button (id
 * btn_confirm). Checking option i puts (Integer i, option text) into selected, clearing removes
 * it, so selected always holds the checked texts. Both buttons go to the listener, which
 * dismisses the popup.
 */
public final class TypePopupWindow extends PopupWindow {

    public TypePopupWindow(Activity activity, View.OnClickListener listener, String[] options,
            final HashMap selected) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(pad, pad, pad, pad);

        for (int i = 0; i < options.length; i++) {
            // Keys are option positions as Integer. A box starts checked only if the map already
            // holds that Integer key.
            final Integer index = Integer.valueOf(i);
            final String option = options[i];
            CheckBox box = new CheckBox(activity);
            box.setText(option);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            box.setTextColor(Color.rgb(51, 51, 51));
            box.setChecked(selected.containsKey(index));
            // The listener is set after setChecked, so the initial check does not call put again.
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selected.put(index, option);
                    } else {
                        selected.remove(index);
                    }
                }
            });
            sheet.addView(box, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Cancel keeps the default id View.NO_ID, so the listener can tell the two buttons apart
        // only by btn_confirm.
        Button cancel = new Button(activity);
        cancel.setText(activity.getString(R.string.cancel));
        cancel.setOnClickListener(listener);
        // Width 0 and weight 1 on both buttons split the row into equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(activity);
        confirm.setId(R.id.btn_confirm);
        confirm.setText(activity.getString(R.string.confirm));
        confirm.setOnClickListener(listener);
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sheet.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(sheet);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background lets a touch outside the sheet or the back key close
        // it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
