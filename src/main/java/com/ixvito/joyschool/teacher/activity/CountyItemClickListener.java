package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixvito.joyschool.teacher.city.CityRegion;

// ============ 辅助类: 列表项点击监听器 ============

final class CountyItemClickListener implements AdapterView.OnItemClickListener {
    private final CountyActivity activity;

    CountyItemClickListener(CountyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index areas directly, with no header offset.
        CityRegion area = (CityRegion) activity.areas.get(position);
        activity.selectedArea = area.description;
        activity.selectedCity = area.code;
        Intent intent = new Intent();
        intent.putExtra("des", activity.selectedArea);
        intent.putExtra("code", activity.selectedCity);
        // Result code 1 carries the description as des and the code as code. selectedArea and
        // selectedCity keep the same two values.
        activity.setResult(1, intent);
        activity.finish();
    }
}
