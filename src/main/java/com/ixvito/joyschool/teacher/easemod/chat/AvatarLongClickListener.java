package com.ixvito.joyschool.teacher.easemod.chat;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.easemod.activity.ChatMenuActivity;

/**
 * Long-pressing the sender's picture of a received message offers to move the sender to the
 * blacklist. The chat screen acts on the choice for the message at "position".
 */
final class AvatarLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final int position;

	AvatarLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(adapter.activity, ChatMenuActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("menu", ChatMenuActivity.MENU_BLACKLIST);
		adapter.activity.startActivityForResult(intent, 25);
		return true;
	}
}
