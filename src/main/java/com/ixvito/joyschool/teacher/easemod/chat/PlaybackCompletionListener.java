/*
 * When a voice clip finishes, releases the VoicePlayer's MediaPlayer and nulls it before calling
 * stopPlayback. As a result, stopPlayback does not stop or release that player a second time.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	final VoicePlayer voicePlayer;

	PlaybackCompletionListener(VoicePlayer voiceplayer)
	{
		this.voicePlayer = voiceplayer;
	}

	public final void onCompletion(MediaPlayer mediaplayer) {
		voicePlayer.player.release();
		voicePlayer.player = null;
		voicePlayer.stopPlayback();
	}
}
