package com.ixvito.joyschool.teacher.easemod.activity;

import android.view.View;

/**
 * Loads older messages of the open chat (runs on a background thread). The chat service keeps a
 * conversation's whole history in memory, so the conversation already holds every message: the
 * list is redrawn and no further loading is asked for.
 */
final class LoadMessagesTask implements Runnable {
	final ChatActivity activity;

	LoadMessagesTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingMore = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loadMoreProgress.setVisibility(View.VISIBLE);
				activity.messageAdapter.reloadMessages();
				activity.hasMoreMessages = false;
				activity.loadMoreProgress.setVisibility(View.GONE);
				activity.loadingMore = false;
			}
		});
	}
}
