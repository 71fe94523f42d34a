/*
 * Refreshes the main screen's data by running the other sync tasks in a thread pool and sending
 * message 112 once they have all ended. It first copies the class and organisation ids from
 * preferences into the activity, where the queued tasks read them. forceSync adds the profile,
 * class list, system message and news tasks, and the class-specific tasks run only when a class is
 * selected. Before queueing those, it turns unread chat counts for the class members and the class
 * group into "class" tags and clears the counters.
 */
package com.ixvito.joyschool.teacher.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class DataRefreshTask implements Runnable {

	final MainActivity activity;
	
	private final boolean forceSync;
	
	DataRefreshTask(MainActivity act, boolean force) {
		activity = act;
		forceSync = force;
	}

	@Override
	public final void run() {
		activity.classId = activity.preferenceStore.getClassId();

		activity.orgId = activity.preferenceStore.getOrgId();
		// At most 14 tasks are submitted below, so 15 threads let all of them run at once.
		ExecutorService pool = Executors.newFixedThreadPool(15);
		if (forceSync) {
			pool.execute(activity.userProfileTask);
			pool.execute(activity.classListTask);
			pool.execute(activity.systemMessageSyncTask);
			pool.execute(activity.newsSyncTask);
		}
		if(activity.orgId != 0) {
			pool.execute(activity.groupChatPropTask);
		}
		
		String orgType = activity.preferenceStore.prefs.contains("CLASS_ORG_TYPE")
				? activity.preferenceStore.prefs.getString("CLASS_ORG_TYPE", "") : "";
		if(orgType.equals("306")) {
			// If orgId is nonzero and the org type is "306", the group chat property task is
			// queued twice.
			pool.execute(activity.groupChatPropTask);
		}
			
		// With classId 0 only the forced and organisation tasks run, and the grid is still
		// refreshed at the end.
		if (activity.classId != 0) {
			activity.classId = activity.preferenceStore.getClassId();
			// mark classes whose chat conversations have unread messages, then reset the counters
			List<Member> members = new ClassMemberDao(activity).findByClass(activity.classId);
			if (members.size() > 0) {
				for (Member member : members) {
					String chatId;
					try {
						// A member whose uid cannot be converted is skipped without stopping the
						// loop.
						chatId = EaseIdUtil.toEaseId(member.uid);
					} catch (Exception e) {
						e.printStackTrace();
						chatId = null;
					}
					if (chatId != null) {
						EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
						if (conversation.getUnreadMsgCount() > 0 && !StringUtil.isBlank(member.uid)) {
							activity.saveTag(activity.classId, member.uid, "class");
						}
						// The counter is reset even when no tag was saved, so each unread message
						// is turned into a tag only once.
						conversation.resetUnreadMsgCount();
					}
				}
			}
			// The group id read here is the one saved by an earlier JoinGroupTask run; the task
			// queued below can change it only after this read.
			EMConversation groupConversation = EMChatManager.getInstance()
					.getConversation(activity.preferenceStore.getGroupId());
			if (groupConversation.getUnreadMsgCount() > 0) {
				activity.saveTag(activity.classId, activity.accessToken, "class");
			}
			groupConversation.resetUnreadMsgCount();
			// This runnable gets its own thread outside the pool, so the wait below does not cover
			// it.
			new Thread(activity.classLoadRunnable).start();
			pool.execute(activity.memberLoader);
			pool.execute(activity.noticeLoader);
			pool.execute(activity.commentSyncTask);
			pool.execute(activity.joinGroupTask);
			pool.execute(activity.homeworkSyncTask);
			pool.execute(activity.leaveLoadRunnable);
			pool.execute(activity.albumLoadRunnable);
			if (!orgType.equals("306")) {
				pool.execute(activity.scoreSyncTask);
			}
		}
		pool.shutdown();
		// Busy-waits on this thread until every pooled task has ended, so 112 is sent only after
		// their results are stored.
		while (!pool.isTerminated()) {
		}
		activity.handler.sendEmptyMessage(112);
	}
}
