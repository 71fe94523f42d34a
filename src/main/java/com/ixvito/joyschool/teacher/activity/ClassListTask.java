/*
 * Loads the teacher's class list, preferring the local class table and asking the server only when
 * that table is empty. A single class is applied straight away, with false when it came from the
 * table and true when it was just downloaded. Results reach the screen through the activity's
 * handler: 112 refreshes the grid after an empty download, and 110 triggers logout for return
 * codes 125 or 121.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Seat;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ClassListTask implements Runnable {

	final MainActivity activity;
	
	ClassListTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		ClassDao classDB = new ClassDao(activity);
		List<ClassInfo> classesDB = classDB.findAll();
		// With two or more stored classes none is applied, and this path makes no server call and
		// sets no push tags.
		if(classesDB.size() > 0) {
			MainActivity.setNoClassJoined(activity);
			if(classesDB.size() == 1) {
				MainActivity.applyClass(activity, classesDB.get(0), false);
			}
		} else {
			String json = new ClassApi().getClasses(activity, activity.preferenceStore.getMobile(), activity.preferenceStore.getAccessToken());
			if(json != null) {
				try {
					String code = new JSONObject(json).optJSONObject("result").getString("return_code");
					if(code.equals("0")) {
						String array = new JSONObject(json).optJSONObject("data").getString("class");
						List<ClassInfo> classes = null;
						// The server may send the literal string "null" for an absent array, which
						// is treated like having no classes.
						if(array != null && !array.equals("null")) {
							classes = ClassAndMemberJson.parseClasses(array, "select");
						}
						if(classes != null && classes.size() > 0) {
							MainActivity.setNoClassJoined(activity);
							new ClassDao(activity).saveAll(classes);
							if(classes.size() == 1) {
								MainActivity.applyClass(activity, classes.get(0), true);
							}
							MainActivity.setPushTags(activity, classes);
						} else {
							// With no classes, every seat's occupant is cleared to 0 before the
							// grid refresh.
							for(Seat seat : (List<Seat>) activity.items) {
								seat.occupant = 0;
							}
							activity.handler.sendEmptyMessage(112);
						}
                    } else if (code.equals("125") || code.equals("121")){
						activity.handler.sendEmptyMessage(110);
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
