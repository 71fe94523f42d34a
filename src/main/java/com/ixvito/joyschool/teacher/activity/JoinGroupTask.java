/*
 * Looks up the chat group of the current class and joins it in the chat SDK. It refreshes
 * activity.classId from preferences, requests the group user list, then fetches group info and
 * stores a non-blank group_id in preferences before joining.
 */
package com.ixvito.joyschool.teacher.activity;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.ixvito.joyschool.teacher.api.GroupApi;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinGroupTask implements Runnable {
	
	final MainActivity activity;
	
	JoinGroupTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		activity.classId = activity.preferenceStore.getClassId();
		
		GroupApi api = new GroupApi();
		
		// The response of this call is not read here.
		api.fetchGroupUsers(activity, activity.preferenceStore.getMobile(), activity.preferenceStore.getAccessToken(), activity.classId);
		
		String json3 = new GroupApi().fetchGroupInfo(activity, activity.preferenceStore.getMobile(), activity.preferenceStore.getAccessToken(), activity.classId);

		if(json3 != null) {
			try {
				if(new JSONObject(json3).optJSONObject("result").getString("return_code").equals("0")) {
					String groupId = new JSONObject(json3).optJSONObject("data").getString("group_id");
					if(!StringUtil.isBlank(groupId)) {
						// The id is stored before joinGroup, so it stays saved even when joining
						// throws; that failure is only printed.
						activity.preferenceStore.setGroupId(groupId);
						
						try {
							EMGroupManager.getInstance().joinGroup(groupId);
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
