package com.ixvito.joyschool.teacher.view;

import android.app.Dialog;

/**
 * Button callback of ConfirmDialog2: the dialog, BUTTON_POSITIVE or BUTTON_NEGATIVE, and the
 * text in the input field.
 */
public interface DialogClickCallback {
    void onClick(Dialog dialog, int id, String text);
}
