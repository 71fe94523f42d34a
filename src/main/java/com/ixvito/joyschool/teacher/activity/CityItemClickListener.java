package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

    CityItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes activity.towns directly, so that list must be in the same order as the
        // rows shown.
        activity.selectedTown = (String) activity.towns.get(position);

        Intent intent = new Intent(activity, CountyActivity.class);
        intent.putExtra("province", activity.province);
        intent.putExtra("city", activity.selectedTown);
        activity.startActivityForResult(intent, 1);
    }

    private final CityActivity activity;
}
