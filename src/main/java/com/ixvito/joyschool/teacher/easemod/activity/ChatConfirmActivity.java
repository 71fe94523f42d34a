/*
 * A screen that is only a dialog: onCreate builds and shows it, and this one object handles both
 * buttons and the cancel, so the caller reads the answer in onActivityResult.
 */
package com.ixvito.joyschool.teacher.easemod.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixvito.joyschool.teacher.R;

/**
 * Asks the question of extra "msg" with confirm and cancel buttons; confirm returns RESULT_OK,
 * anything else RESULT_CANCELED.
 */
public class ChatConfirmActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(getIntent().getStringExtra("msg"))
				.setPositiveButton(getString(R.string.confirm), this)
				.setNegativeButton(getString(R.string.cancel), this)
				.create();
		dialog.setOnCancelListener(this);
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The negative button sets RESULT_CANCELED explicitly rather than relying on the default.
		setResult(which == DialogInterface.BUTTON_POSITIVE ? RESULT_OK : RESULT_CANCELED);
		finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Back or a touch outside the dialog finishes without setResult, so the caller gets the
		// Activity default RESULT_CANCELED.
		finish();
	}
}
