package com.ixvito.joyschool.teacher.activity;

import android.view.View;

final class CityCloseListener implements View.OnClickListener {

    CityCloseListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Closes the city screen; no result is set here.
        activity.finish();
    }

    private final CityActivity activity;
}
