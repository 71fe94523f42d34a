package com.ixvito.joyschool.teacher.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * The confirm button of a list dialog: hands the click on to the builder's positive listener.
 */
public final class ListDialogClickListener implements View.OnClickListener {

    private final ListDialogBuilder builder;
    private final CustomDialog dialog;

    public ListDialogClickListener(ListDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
