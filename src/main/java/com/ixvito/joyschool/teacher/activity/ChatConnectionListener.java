/*
 * Watches the chat connection for MainActivity and acts only on disconnects. The connected,
 * connecting and reconnect callbacks are left empty.
 */
package com.ixvito.joyschool.teacher.activity;

import com.easemob.chat.ConnectionListener;

final class ChatConnectionListener implements ConnectionListener 
{
	final MainActivity activity;
	ChatConnectionListener(MainActivity activity) {
		this.activity = activity;
	}
	public final void onConnected()
	{
	}
	public final void onConnecting(String status)
	{
	}
	/**
	 * A disconnect whose message contains "conflict" posts empty message 110 to the activity's
	 * handler. A null message or any other text is ignored.
	 */
	public final void onDisConnected(String message) {
		if ((message != null) && (message.contains("conflict"))) {
			this.activity.handler.sendEmptyMessage(110);
		}
	}
	public final void onReConnected()
	{
	}
	public final void onReConnecting()
	{
	}}
