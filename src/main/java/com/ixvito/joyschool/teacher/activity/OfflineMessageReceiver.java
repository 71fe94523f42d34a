/*
 * Prints the sender ids of offline user and group messages delivered by broadcast, then stops the
 * broadcast there.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OfflineMessageReceiver extends BroadcastReceiver {
	 
	final MainActivity activity;

	OfflineMessageReceiver(MainActivity act) {
		activity = act;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String[] userMessages = intent.getStringArrayExtra("fromuser");
		String[] groupMessages = intent.getStringArrayExtra("fromgroup");
		// Either extra may be absent, so each array is null-checked before printing.
		if (userMessages != null) {
			for (String string : userMessages) {
				System.out.println("收到user离线消息：" + string);
			}
		}
		if (groupMessages != null) {
			for (String string : groupMessages) {
				System.out.println("收到group离线消息：" + string);
			}
		}
		// abortBroadcast takes effect only when the broadcast is ordered.
		abortBroadcast(); // 阻止离线消息由SDK自动处理
	}
}
