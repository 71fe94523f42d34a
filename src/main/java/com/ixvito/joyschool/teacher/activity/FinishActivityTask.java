/*
 * Closes the screen held by the given AddMemberTask, setting result code 2 before finishing it.
 */
package com.ixvito.joyschool.teacher.activity;

final class FinishActivityTask implements Runnable {
	
	final AddMemberTask activity;
	
	FinishActivityTask(AddMemberTask act) {
		activity = act;
	}

	@Override
	public final void run() {
		activity.activity.setResult(2);
		activity.activity.finish();
	}
}
