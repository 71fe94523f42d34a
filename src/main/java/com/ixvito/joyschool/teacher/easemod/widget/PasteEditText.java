package com.ixvito.joyschool.teacher.easemod.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixvito.joyschool.teacher.easemod.activity.ChatConfirmActivity;

/**
 * The chat's message field. Pasting a copied chat picture (clipboard text "EASEMOBIMG" followed by
 * the picture's path) asks whether to send that picture; the chat screen sends it on request 11.
 * Any other paste is an ordinary text paste.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste && getContext() instanceof Activity) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence text = clipboard.getText();
			if (text != null && text.toString().startsWith("EASEMOBIMG")) {
				Intent intent = new Intent(getContext(), ChatConfirmActivity.class);
				intent.putExtra("msg", "发送剪贴板中的图片？");
				((Activity) getContext()).startActivityForResult(intent, 11);
				return true;
			}
		}
		return super.onTextContextMenuItem(id);
	}
}
