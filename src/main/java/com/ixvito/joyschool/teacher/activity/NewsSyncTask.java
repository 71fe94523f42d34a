package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NewsSyncTask implements Runnable {

	final MainActivity activity;
	
	NewsSyncTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		// A missing READ_NEWS key counts as read, so the first run always goes to the network.
		boolean unread = activity.preferenceStore.prefs.contains("READ_NEWS")
				? !activity.preferenceStore.prefs.getBoolean("READ_NEWS", true) : false;
		if(unread) {
			activity.handler.sendEmptyMessage(107);
		} else {
			String json = new AppApi().getLatestNews(activity, activity.accessToken, activity.userId);
			if(json != null) {
				try {
					if(new JSONObject(json).optJSONObject("result").getString("return_code").equals("0")) {
						String newId = new JSONObject(json).optJSONObject("data").getString("news_id");
						String oldId = activity.preferenceStore.prefs.contains("NEWS_ID")
								? activity.preferenceStore.prefs.getString("NEWS_ID", "") : "";
						// News counts as new when no id is stored yet or the id differs. For
						// example, stored "" with server "12" shows the dot.
						boolean updated = !StringUtil.isBlank(oldId) && newId.equals(oldId) ? false : true;
						if(updated) {
							// Saving the id means the same news is not flagged again on the next
							// run.
							activity.preferenceStore.setNewsId(newId);
							activity.preferenceStore.setReadNews(false);
							activity.handler.sendEmptyMessage(107);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
