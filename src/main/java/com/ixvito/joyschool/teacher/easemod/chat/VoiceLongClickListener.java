package com.ixvito.joyschool.teacher.easemod.chat;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.easemod.activity.ChatMenuActivity;

/**
 * Long-pressing a voice message offers delete only: a voice message has no text to copy. The chat
 * screen acts on the choice for the message at "position".
 */
final class VoiceLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final int position;

	VoiceLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(adapter.activity, ChatMenuActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("menu", ChatMenuActivity.MENU_DELETE);
		adapter.activity.startActivityForResult(intent, 3);
		return true;
	}
}
