/*
 * Fetches a voice message's data through the chat manager on a background thread. It then
 * refreshes the owning VoicePlayer's adapter on the UI thread so the row redraws.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

final class MessageFetchTask extends AsyncTask {
	final VoicePlayer voicePlayer;

	MessageFetchTask(VoicePlayer voiceplayer)
	{
		this.voicePlayer = voiceplayer;
	}

	@Override
	protected final Object doInBackground(Object params[]) {
		EMChatManager.getInstance().asyncFetchMessage(voicePlayer.message);
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		super.onPostExecute((Void)obj);
		voicePlayer.adapter.notifyDataSetChanged();
	}
}
