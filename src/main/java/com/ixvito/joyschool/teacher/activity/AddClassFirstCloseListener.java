/*
 * A click listener that closes its owning AddClassFirstActivity by calling finish when the bound
 * view is tapped, and does nothing else.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class AddClassFirstCloseListener implements View.OnClickListener {

    AddClassFirstCloseListener(AddClassFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    private final AddClassFirstActivity activity;
}
