/*
 * Fetches the user's profile, saves it to preferences and sends 109 so the handler reloads the
 * avatar. Return codes 125 and 121 send 110 instead, which logs out.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

final class UserProfileTask implements Runnable {
	
	final MainActivity activity;
	
	UserProfileTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		UserApi api = new UserApi();
		String json = api.getUser(activity, activity.accessToken, activity.userId);
		if(json != null) {
			try {
				String code = new JSONObject(json).optJSONObject("result").getString("return_code");
				if(code.equals("0")) {
					// userProfile holds a JSON object encoded as a string, so it is parsed a
					// second time. A missing field yields an empty string, which makes that parse
					// throw a JSONException.
					String profile = new JSONObject(json).optJSONObject("data").optString("userProfile");
					JSONObject profileObject = new JSONObject(profile);
					// Every field is read with getString, so one missing key throws before
					// saveUserInfo and nothing is stored.
					String avatar = profileObject.getString("avatar");
					String trueName = profileObject.getString("true_name");
					String nickName = profileObject.getString("screen_name");
					String gender = profileObject.getString("gender");
					String phone = profileObject.getString("phone_num");
					String language = profileObject.getString("language");
					String orgType = profileObject.getString("org_type");
					String orgName = profileObject.getString("org_name");
					String districtCode = profileObject.getString("district_code");
					String subjectCode = profileObject.getString("subject_code");
					String email = profileObject.getString("email");
					// The argument order differs from the reads above: subject code and email come
					// before district code, which is passed last.
					activity.preferenceStore.saveUserInfo(avatar, trueName, nickName, gender, phone, language, orgType, orgName, subjectCode, email, districtCode);
					activity.handler.sendEmptyMessage(109);
                } else if (code.equals("125") || code.equals("121")){
					activity.handler.sendEmptyMessage(110);
                }
            } catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
