package com.ixvito.joyschool.teacher.easemod.activity;

import android.widget.Toast;

/**
 * Closes the open group chat when the user is removed from its group or the group is dissolved.
 */
final class GroupChangeListener implements com.easemob.chat.GroupChangeListener {
	final ChatActivity activity;

	GroupChangeListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserRemoved(String groupId, String groupName) {
		leave(groupId, "你已被移出该群");
	}

	@Override
	public void onGroupDestroy(String groupId, String groupName) {
		leave(groupId, "该群已解散");
	}

	// Group events may come from another thread, so the screen is closed on the UI thread.
	private void leave(String groupId, final String message) {
		if (groupId != null && groupId.equals(activity.chatUserId)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			});
		}
	}
}
