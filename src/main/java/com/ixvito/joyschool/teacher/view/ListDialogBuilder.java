package com.ixvito.joyschool.teacher.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

/**
 * What a list dialog shows: the items (or else a content view) and the confirm button. The caller
 * builds the dialog from these fields.
 */
public final class ListDialogBuilder {

    public Context context;
    public ArrayList items;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public View contentView;

    public ListDialogBuilder(Context context) {
        this.context = context;
    }
}
