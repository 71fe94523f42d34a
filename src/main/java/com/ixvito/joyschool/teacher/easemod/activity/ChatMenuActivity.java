package com.ixvito.joyschool.teacher.easemod.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Menu for a long-pressed chat message. Extra "menu" picks the entries: MENU_COPY_DELETE (copy,
 * delete), MENU_DELETE (delete) or MENU_BLACKLIST (move the sender to the blacklist). The chosen
 * entry is the result code (1 copy, 2 delete, RESULT_OK blacklist) and the "position" extra is
 * handed back as it came.
 */
public class ChatMenuActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	public static final int MENU_COPY_DELETE = 1;
	public static final int MENU_DELETE = 2;
	public static final int MENU_BLACKLIST = 3;

	private int position;
	private int[] results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getIntent().getIntExtra("position", -1);
		String[] items;
		switch (getIntent().getIntExtra("menu", MENU_COPY_DELETE)) {
			case MENU_DELETE:
				items = new String[] {"删除"};
				results = new int[] {2};
				break;
			case MENU_BLACKLIST:
				items = new String[] {"移入黑名单"};
				results = new int[] {RESULT_OK};
				break;
			default:
				items = new String[] {"复制", "删除"};
				results = new int[] {1, 2};
				break;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, this).create();
		dialog.setOnCancelListener(this);
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		setResult(results[which], new Intent().putExtra("position", position));
		finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}
}
