/*
 * Opens the login screen from the help screen and then finishes the help activity, so the help
 * screen is not left on the back stack.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.view.View;

final class HelpLoginClickListener implements View.OnClickListener {

	final HelpActivity owner;

	HelpLoginClickListener(HelpActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.owner, LoginActivity.class);
		this.owner.startActivity(intent);
		this.owner.finish();
	}
}
