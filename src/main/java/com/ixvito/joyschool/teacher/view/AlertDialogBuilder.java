package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the titled message dialog, like ConfirmDialog with a title above the message. A service
 * passes the application context and sets the window type before showing it.
 */
public final class AlertDialogBuilder {

    private final Context context;
    public String title;
    public String message;
    private String positiveText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialogView create() {
        AlertDialogView dialog = new AlertDialogView(context, title, message, null);
        dialog.addButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.addButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }
}
