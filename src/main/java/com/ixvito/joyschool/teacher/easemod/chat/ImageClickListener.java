/*
 * The package constructor takes the chat adapter and uses its activity; the public one lets other
 * screens pass any Activity. onClick builds a one-item list of image addresses and starts
 * ShowBigImageActivity at index 0.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.ixvito.joyschool.teacher.activity.ShowBigImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens a chat picture full size: the local file when it is on the device, else its remote
 * address. Opening a received single-chat picture sends its read receipt.
 */
public final class ImageClickListener implements View.OnClickListener {
	final Activity activity;
	final String localFullSizePath;
	final EMMessage message;
	final String remoteUrl;

	ImageClickListener(ChatMessageAdapter adapter, String localFullSizePath, EMMessage message, String remoteUrl) {
		this(adapter.activity, localFullSizePath, message, remoteUrl);
	}

	public ImageClickListener(Activity activity, String localFullSizePath, EMMessage message, String remoteUrl) {
		this.activity = activity;
		this.localFullSizePath = localFullSizePath;
		this.message = message;
		this.remoteUrl = remoteUrl;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> images = new ArrayList<String>();
		// localFullSizePath must not be null, as new File(null) throws; the device copy is
		// preferred, and with neither it nor a remote address the click does nothing.
		File file = new File(localFullSizePath);
		if (file.exists()) {
			images.add(Uri.fromFile(file).toString());
		} else if (remoteUrl != null) {
			images.add(remoteUrl);
		} else {
			return;
		}
		// Receipts go only for received, not yet acked messages outside group chats; isAcked is
		// set after the call succeeds, so a second tap sends none.
		if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
				&& message.getChatType() != EMMessage.ChatType.GroupChat) {
			try {
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				message.isAcked = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(activity, ShowBigImageActivity.class);
		intent.putStringArrayListExtra("images", images);
		// The list holds exactly one image, so index 0 is the only valid position.
		intent.putExtra("position", 0);
		activity.startActivity(intent);
	}
}
