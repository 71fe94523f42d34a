package com.ixvito.joyschool.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Like ConfirmDialog, with a title above the message.
 */
public final class MessageDialog {

    private final Context context;
    public String title;
    public String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog create() {
        AlertDialogView dialog = new AlertDialogView(context, title, message, null);
        dialog.addButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.addButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }
}
