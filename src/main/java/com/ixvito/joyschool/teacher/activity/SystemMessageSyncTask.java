/*
 * Downloads system notices, stores them and shows the new ones meant for this user in a dialog
 * through message 111. It first snapshots every stored notice from the ixvito_sys_msg table, so
 * notices seen before this run can be told apart from fresh ones. After saving the download, it
 * drops notices whose id is in the snapshot and notices addressed to other users, and sends the
 * rest to the handler.
 */
package com.ixvito.joyschool.teacher.activity;

import android.database.Cursor;
import android.os.Message;

import com.ixvito.joyschool.teacher.api.UserApi;
import com.ixvito.joyschool.teacher.model.Message2;
import com.ixvito.joyschool.teacher.parse.TeacherParser;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SystemMessageSyncTask implements Runnable {

	final MainActivity activity;
	
	SystemMessageSyncTask(MainActivity act) {
		activity = act;
	}

	@Override
	public final void run() {
		List<Message2> lastDBMessages = new ArrayList<>();
		// The snapshot must be read before insertSysMessages below; reading it afterwards would
		// make every downloaded notice look old.
		Cursor cursor = activity.sysMessageStore.db.rawQuery("select * from ixvito_sys_msg", null);
		while (cursor.moveToNext()) {
			Message2 stored = new Message2();
			stored.sysMsgId = cursor.getString(cursor.getColumnIndex("sys_msg_id"));
			stored.title = cursor.getString(cursor.getColumnIndex("sys_msg_title"));
			stored.content = cursor.getString(cursor.getColumnIndex("sys_msg_content"));
			stored.stat = cursor.getString(cursor.getColumnIndex("sys_msg_stat"));
			stored.clientType = cursor.getString(cursor.getColumnIndex("sys_msg_client_type"));
			stored.platform = cursor.getString(cursor.getColumnIndex("sys_msg_platform"));
			stored.extVer = cursor.getString(cursor.getColumnIndex("sys_msg_ext_ver"));
			stored.createTime = cursor.getString(cursor.getColumnIndex("sys_msg_create_time"));
			stored.uids = cursor.getString(cursor.getColumnIndex("sys_msg_uids"));
			stored.classes = cursor.getString(cursor.getColumnIndex("sys_msg_classes"));
			stored.orgs = cursor.getString(cursor.getColumnIndex("sys_msg_orgs"));
			lastDBMessages.add(stored);
		}
		cursor.close();
		ArrayList<Message2> messages = null;
		try {
			String json = new UserApi().listNotices(activity.getApplicationContext(), activity.accessToken, activity.userId);
			if(json != null) {
				if(new JSONObject(json).optJSONObject("result").getString("return_code").equals("0")) {
					String array = new JSONObject(json).optJSONObject("data").getString("op_notice");
					ArrayList<Message2> arrayList = null;
					if(array != null) {
						arrayList = TeacherParser.parseMessages(array, activity.accessToken);
					}
					if(arrayList != null && arrayList.size() > 0) {
						activity.sysMessageStore.insertSysMessages(arrayList);
					} else {
						// An empty or missing download ends the task with no dialog and nothing
						// stored.
						return;
					}
					ArrayList<Message2> temp = new ArrayList<>();
					// Every downloaded id is compared with every stored id. For example,
					// downloaded A, B and C with A already stored leaves B and C.
					for(Message2 m : arrayList) {
						for(Message2 m2 : lastDBMessages) {
							if(m.sysMsgId.equals(m2.sysMsgId)) {
								temp.add(m);
							}
						}
					}
					arrayList.removeAll(temp);
					temp.clear();
					for(Message2 m3 : arrayList) {
						// A blank uids field means the notice is for everyone; otherwise it is
						// kept only when uids contains the access token as a substring. Continuing
						// the example, if B's uids lacks the token, only C is shown.
						if(!StringUtil.isBlank(m3.uids)) {
							if(!m3.uids.contains(activity.accessToken)) {
								temp.add(m3);
							}
						}
					}
					arrayList.removeAll(temp);
					// Nothing is sent when every notice was filtered out.
					if(arrayList != null && arrayList.size() > 0) {
						messages = arrayList;
						Message message = new Message();
						message.what = 111;
						message.obj = messages;
						activity.handler.sendMessage(message);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
