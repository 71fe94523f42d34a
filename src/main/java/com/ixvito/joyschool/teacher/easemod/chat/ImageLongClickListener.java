package com.ixvito.joyschool.teacher.easemod.chat;

import android.content.Intent;
import android.view.View;

import com.ixvito.joyschool.teacher.easemod.activity.ChatMenuActivity;

/**
 * Long-pressing a picture offers copy and delete; a copied picture can be pasted and sent again.
 * The chat screen acts on the choice for the message at "position".
 */
final class ImageLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	final int position;

	ImageLongClickListener(ChatMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		Intent intent = new Intent(adapter.activity, ChatMenuActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("menu", ChatMenuActivity.MENU_COPY_DELETE);
		adapter.activity.startActivityForResult(intent, 3);
		return true;
	}
}
