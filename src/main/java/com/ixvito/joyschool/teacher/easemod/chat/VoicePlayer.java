/*
 * Plays a chat voice message when its view is clicked, using static fields to track the clip
 * currently playing across all instances. onClick stops any playing clip and returns if the same
 * message was clicked again. Otherwise it plays the local file for sent messages and for received
 * ones whose download succeeded, and starts a MessageFetchTask for failed downloads. playFile
 * routes audio to the speaker or the earpiece according to the chat options, starts the animated
 * icon and marks received messages read. The completion listener and stopPlayback restore the
 * static icon when playback ends.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.ixvito.joyschool.teacher.R;

import java.io.File;

/**
 * 语音消息播放器
 */
public final class VoicePlayer implements View.OnClickListener {
    private AnimationDrawable animation = null;
    /**
     * These fields are static so that a click on any voice row can find and stop the clip started
     * by another row.
     */
    public static boolean playing = false;
    public static VoicePlayer current = null;
    private EMMessage.ChatType chatType;
    ImageView voiceIcon;
    Activity activity;
    BaseAdapter adapter;
    ImageView unreadBadge;
    VoiceMessageBody voiceBody;
    private String username;
    /**
     * The message of the clip last started; onClick compares its hash code with its own message's
     * to detect a second click on the same row.
     */
    static EMMessage currentMessage = null;
    MediaPlayer player = null;
    EMMessage message;

    public VoicePlayer(EMMessage message, ImageView voiceIcon, ImageView unreadBadge, BaseAdapter adapter, Activity activity, String username) {
        this.message = message;
        voiceBody = (VoiceMessageBody)message.getBody();
        this.unreadBadge = unreadBadge;
        this.adapter = adapter;
        this.voiceIcon = voiceIcon;
        this.activity = activity;
        this.username = username;
        chatType = message.getChatType();
    }

    /**
     * Does nothing when the file is missing.
     */
    private void playFile(String filePath) {
        if (new File(filePath).exists())
        {
            // "audio" is the AUDIO_SERVICE name, which returns the AudioManager whose routing is
            // changed below.
            AudioManager audioManager = (AudioManager)activity.getSystemService("audio");
            player = new MediaPlayer();
            // Speaker mode uses normal mode and the ring stream. Otherwise the earpiece is used
            // through in-call mode and the voice-call stream, and the failure path below switches
            // back to normal mode.
            if (EMChatManager.getInstance().getChatOptions().getUseSpeaker())
            {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                player.setAudioStreamType(AudioManager.STREAM_RING);
            } else
            {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            try
            {
                player.setDataSource(filePath);
                player.prepare();
                player.setOnCompletionListener(new PlaybackCompletionListener(this));
                // The shared state is set before start so that a click on another row can stop
                // this clip; these lines run only after setDataSource and prepare succeed.
                playing = true;
                current = this;
                currentMessage = message;
                player.start();
                // Received and sent messages use different animation resources, and each must
                // yield an AnimationDrawable for the cast below.
                if (message.direct == EMMessage.Direct.RECEIVE)
                {
                    voiceIcon.setImageResource(R.anim.voice_from_icon);
                } else
                {
                    voiceIcon.setImageResource(R.anim.voice_to_icon);
                }
                animation = (AnimationDrawable)voiceIcon.getDrawable();
                animation.start();
                try
                {
                    // 标记收到的语音为已读
                    if (!message.isAcked && message.direct == EMMessage.Direct.RECEIVE)
                    {
                        // The flag is set before the database and server calls, and the catch
                        // below clears it if either call throws, so the next playback tries to
                        // acknowledge the message again.
                        message.isAcked = true;
                        // The database is updated only when a visible badge gets hidden, so a
                        // message with no visible badge changes its flag in memory only.
                        if (unreadBadge != null && unreadBadge.getVisibility() == View.VISIBLE)
                        {
                            unreadBadge.setVisibility(View.INVISIBLE);
                            EMChatDB.getInstance().updateMessageAck(message.getMsgId(), true);
                        }
                        // Read receipts go to the sender only in chats that are not group chats.
                        if (chatType != EMMessage.ChatType.GroupChat)
                        {
                            EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    }
                }
                catch (Exception exception)
                {
                    message.isAcked = false;
                }
            }
            catch (Exception exception)
            {
                // Any failure to load or start the clip releases the player and restores normal
                // audio mode; no error is shown to the user.
                player.release();
                player = null;
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
    }

    /**
     * Requires that playFile has already assigned the animation, because it is stopped
     * unconditionally.
     */
    public final void stopPlayback() {
        animation.stop();
        if (message.direct == EMMessage.Direct.RECEIVE)
        {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else
        {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // The player is null here when the completion listener has already released it.
        if (player != null)
        {
            player.stop();
            player.release();
        }
        playing = false;
    }

    public final void onClick(View view) {
        // A playing clip is stopped first, even when the click comes from a different row.
        if (playing)
        {
            current.stopPlayback();
            // 再次点击正在播放的语音只停止播放
            if (currentMessage != null && currentMessage.hashCode() == message.hashCode())
            {
                // Clearing the message here means a third click on the same row starts playback
                // again.
                currentMessage = null;
                return;
            }
        }
        // Sent messages play directly from their local path; received messages depend on their
        // download status.
        if (message.direct == EMMessage.Direct.SEND)
        {
            playFile(voiceBody.getLocalUrl());
        } else
        if (message.status == EMMessage.Status.SUCCESS)
        {
            File file = new File(voiceBody.getLocalUrl());
            // A successful download whose file is missing only writes a line to stderr.
            if (file.exists() && file.isFile())
            {
                playFile(voiceBody.getLocalUrl());
            } else
            {
                System.err.println("file not exist");
            }
        } else
        if (message.status == EMMessage.Status.INPROGRESS)
        {
            // While the download is still running, only a short toast is shown and nothing plays.
            Toast.makeText(activity, "\u6B63\u5728\u4E0B\u8F7D\u8BED\u97F3\uff0C\u7A0D\u540E\u70B9\u51FB", 0).show();
        } else
        if (message.status == EMMessage.Status.FAIL)
        {
            // A failed download shows the same toast and refetches in the background; nothing
            // plays until the user clicks again after the adapter refreshes.
            Toast.makeText(activity, "\u6B63\u5728\u4E0B\u8F7D\u8BED\u97F3\uff0C\u7A0D\u540E\u70B9\u51FB", 0).show();
            (new MessageFetchTask(this)).execute(new Void[0]);
        }
    }
}
