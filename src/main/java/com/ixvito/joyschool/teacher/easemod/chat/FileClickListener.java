package com.ixvito.joyschool.teacher.easemod.chat;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.ixvito.joyschool.teacher.util.FileUtils;

import java.io.File;

/**
 * A file on the device is opened with an app that views it; a received file that is not on the
 * device yet is downloaded first (tap again to open it).
 */
final class FileClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final String filePath;
	final NormalFileMessageBody body;
	final EMMessage message;

	FileClickListener(ChatMessageAdapter adapter, String filePath, NormalFileMessageBody body, EMMessage message) {
		this.adapter = adapter;
		this.filePath = filePath;
		this.body = body;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		if (filePath != null && new File(filePath).exists()) {
			FileUtils.openFile(adapter.activity, filePath);
		} else if (message.direct == EMMessage.Direct.RECEIVE) {
			Toast.makeText(adapter.activity, "正在下载文件" + body.getFileName(), Toast.LENGTH_SHORT).show();
			EMChatManager.getInstance().asyncFetchMessage(message);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(adapter.activity, "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}
}
