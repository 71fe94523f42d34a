/*
 * Removes a Chinese character from one of three password fields as text changes. The field to
 * rewrite is chosen by editIndex: 0 is the old password, 1 the new one and 2 the confirmation.
 */
package com.ixvito.joyschool.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixvito.joyschool.teacher.util.StringUtil;

final class PasswordTextWatcher implements TextWatcher {
	private int editIndex = 0;
	final UpdatePasswordActivity activity;

	public PasswordTextWatcher(UpdatePasswordActivity activity, int editIndex) {
    this.activity = activity;
		this.editIndex = editIndex;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.length() > 0 && StringUtil.containsChinese(editable.toString())) {
			// Only the single character at the index the helper returns is deleted per pass.
			int index = PasswordInputWatcher.chineseIndex(editable);
			editable.delete(index, index + 1);
			if (editIndex == 0) {
				// Setting the text from inside the watcher fires it again, and that nested pass
				// acts only if Chinese text still remains. The cursor is then moved to the end.
				activity.oldPassword.setText(editable);
				activity.oldPassword.setSelection(editable.length());
			} else if (editIndex == 1) {
				activity.newPassword.setText(editable);
				activity.newPassword.setSelection(editable.length());
			} else if (editIndex == 2) {
				activity.confirmPassword.setText(editable);
				activity.confirmPassword.setSelection(editable.length());
			}
		}
	}
}
