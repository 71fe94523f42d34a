/*
 * Records the tapped province on the activity and opens CityActivity for it with request code 1,
 * passing the name as the "province" extra, so the city result returns to ProvinceActivity.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final ProvinceActivity activity;

	ProvinceItemClickListener(ProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.selectedProvince = (String) activity.provinces.get(position);
		Intent intent = new Intent(activity, CityActivity.class);
		intent.putExtra("province", activity.selectedProvince);
		activity.startActivityForResult(intent, 1);
	}
}
