/*
 * Background check on MainActivity for new notices in the stored class. If an unread notice tag
 * already exists, it only sends handler message 100. Otherwise it fetches a page of notices and
 * caches them through noticeDao. When that insert reports new rows, it saves an unread "notice"
 * tag and then sends message 100.
 */
package com.ixvito.joyschool.teacher.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.parse.NoticeJsonParser;

final class NoticeLoader implements Runnable {
	final MainActivity activity;
	
	NoticeLoader(MainActivity activity) {
		this.activity = activity;
	}
	public final void run() {
		if (this.activity.messageTagDao.queryTags(
				this.activity.preferenceStore.getClassId(), "notice").size() > 0) {
			this.activity.handler.sendEmptyMessage(100);
		} else {
			new NoticeApi();
			String response = NoticeApi.getNoticeList(
					activity,
					this.activity.preferenceStore.getMobile(),
					this.activity.preferenceStore.getAccessToken(),
					this.activity.preferenceStore.getClassId(),
					this.activity.offset,
					this.activity.pageSize);
			if (response != null)
				try {
					// Any return code other than "0" does nothing, and a JSONException is only
					// printed.
					if (new JSONObject(response).optJSONObject("result").getString("return_code")
							.equals("0")) {
						String noti = new JSONObject(response).optJSONObject(
								"data").getString("notice");
						List<NoticeEntity> notices = new ArrayList<NoticeEntity>();
						boolean hasNew = false;
						// The notice field may hold the literal text "null". In that case nothing
						// is inserted, no tag is saved and the handler is not signalled.
						if (!noti.equals("null")) {
							notices = NoticeJsonParser
									.parseNoticeSummaries(noti);
							// hasNew is whatever insertNoticeSms returns. When it is false, no tag
							// is saved and message 100 is not sent.
							hasNew = activity.noticeDao.insertNoticeSms(notices);
						}
						if (hasNew) {
							// display unread tag
							activity.saveTag(
									activity.preferenceStore.getClassId(),
									activity.preferenceStore.getMobile(),
									"notice");
							activity.handler.sendEmptyMessage(100);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
}
