/*
 * Background job that fetches the members of the stored class and saves them to the local member
 * table under that class id.
 */
package com.ixvito.joyschool.teacher.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ClassAndMemberJson;
import com.ixvito.joyschool.teacher.util.StringUtil;

final class MemberLoader implements Runnable {
	final MainActivity activity;
	
	MemberLoader(MainActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		new ClassApi();
		String response = ClassApi.getClassMembers(
				activity,
				this.activity.preferenceStore.getMobile(),
				this.activity.preferenceStore.getAccessToken(),
				this.activity.preferenceStore.getClassId());
		// A null response does nothing. Only return_code "0" leads to a save; any other code is
		// ignored. A JSONException is only printed.
		if (response != null)
			try {
				if (new JSONObject(response).optJSONObject("result").getString(
						"return_code").equals("0")) {
					String memStr = new JSONObject(response).optJSONObject(
							"data").getString("member");
					List mems = new ArrayList();
					// A blank member string skips saving, so rows already stored for the class
					// stay as they were.
					if (!StringUtil.isBlank(memStr)) {
						mems = ClassAndMemberJson.parseMembers(memStr);
						activity.classMemberDao.saveAll(mems, this.activity.preferenceStore.getClassId());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
