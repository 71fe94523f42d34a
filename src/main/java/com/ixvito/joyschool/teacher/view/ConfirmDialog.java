package com.ixvito.joyschool.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a message dialog with one or two buttons. Each listener gets the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, and closes the dialog itself.
 */
public final class ConfirmDialog {

    private final Context context;
    public String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * The negative button, when set, stands on the left and the positive one on the right.
     */
    public Dialog create() {
        AlertDialogView dialog = new AlertDialogView(context, null, message, null);
        dialog.addButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.addButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }
}
