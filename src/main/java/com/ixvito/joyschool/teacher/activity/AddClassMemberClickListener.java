/*
 * Handles the submit click on the add-member screen, branching on the activity's mode. In "parent"
 * and "add_teacher" modes it copies the form fields into fields of the activity and checks the
 * required ones in a fixed order. The first blank field shows a toast and stops the click; for
 * some fields it also moves focus. When every check passes, it converts the chosen labels into
 * numeric codes, sets requestCode and starts an AddMemberTask. Any other mode skips all reading
 * and checks and starts the task at once. The task is given only the activity and the mode, so
 * every value it needs is stored on the activity before execute is called.
 */
package com.ixvito.joyschool.teacher.activity;

import android.view.View;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.Iterator;
import java.util.Map;

final class AddClassMemberClickListener implements View.OnClickListener {

	final AddClassMemberActivity activity;

	AddClassMemberClickListener(AddClassMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// mode must be non-null, since equals is called on it directly.
		if (this.activity.mode.equals("parent")) {
			this.activity.parent_name = this.activity.parentNameEdit
					.getText().toString();
			this.activity.student_name = this.activity.studentNameEdit
					.getText().toString();
			this.activity.parent_identity = this.activity.parentIdentityText
					.getText().toString();
			// Spaces are removed from the mobile number before the blank check, so "12 34 56" is
			// stored as "123456", and a field of only spaces counts as blank.
			this.activity.mobile = this.activity.mobileText.getText()
					.toString().replace(" ", "").trim();
			this.activity.parentLanguage = this.activity.parentLanguageText
					.getText().toString();
			// Only the first blank field in this order is reported. The identity and language
			// checks show a toast but do not move focus.
			if (StringUtil.isBlank(this.activity.parent_name)) {
				ToastUtil.showShort(this.activity,
						this.activity.getString(R.string.parent_name_not_null));
				this.activity.parentNameEdit.requestFocus();
			} else if (StringUtil.isBlank(this.activity.student_name)) {
				ToastUtil.showShort(this.activity,
						this.activity.getString(R.string.student_name_not_null));
				this.activity.studentNameEdit.requestFocus();
			} else if (StringUtil.isBlank(this.activity.parent_identity)) {
				ToastUtil.showShort(this.activity,
						this.activity.getString(R.string.parent_identity_not_null));
			} else if (StringUtil.isBlank(this.activity.parentLanguage)) {
				ToastUtil.showShort(this.activity,
						this.activity.getString(R.string.parent_language_not_null));
			} else if (StringUtil.isBlank(this.activity.mobile)) {
				ToastUtil.showShort(this.activity,
						this.activity.getString(R.string.parent_mobile_not_null));
				this.activity.parentNameEdit.requestFocus();
			} else {
				// The identity is known to be non-blank here because of the check above, so the
				// guard below always passes on this path.
				String identity = this.activity.parent_identity;
				String identityKey = "";
				
				if (!StringUtil.isBlank(identity)) {
					// The role map is searched by value: its values are the shown labels and its
					// keys the codes, and the first entry whose value equals the chosen label
					// supplies the key.
					Map parentIdentityMap = HmApplication
							.getRoleMap(this.activity);
					Iterator iterator = parentIdentityMap.entrySet().iterator();

					// find the key whose label is the chosen identity
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						if (entry.getValue().equals(identity)) {
							identityKey = entry.getKey().toString();
							break;
						}
					}
				}

				// If no label matched, identityKey is still "" and parseInt throws
				// NumberFormatException, which this method does not catch.
				this.activity.identityCode = Integer
						.parseInt(identityKey);
				// The language label is turned into a code string by OptionUtils; that string must
				// be a decimal integer for parseInt to succeed.
				this.activity.languageCode = Integer
						.parseInt(OptionUtils.getLanguageCode(this.activity, this.activity.parentLanguage));
				
				this.activity.requestCode = 802;
				(new AddMemberTask(this.activity, this.activity.mode))
						.execute(new String[0]);
			}
		} else if (this.activity.mode.equals("add_teacher")) {
			// Unlike the parent branch, the teacher mobile keeps any spaces, because no replace is
			// applied.
			this.activity.teacher_name = this.activity.teacherNameEdit
					.getText().toString();
			this.activity.teacherMobile = this.activity.mobileText2
					.getText().toString();
			this.activity.teacherGender = this.activity.teacherGenderText
					.getText().toString();
			this.activity.teacherSubject = this.activity.teacherSubjectText
					.getText().toString();
			if (StringUtil.isBlank(this.activity.teacher_name)) {
				// The teacher checks show fixed message strings rather than string resources.
				ToastUtil.showShort(this.activity, "\u6559\u5e08\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
				this.activity.teacherNameEdit.requestFocus();
			} else if (StringUtil.isBlank(this.activity.teacherMobile)) {
				ToastUtil.showShort(this.activity, "\u6559\u5e08\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
				this.activity.mobileText2.requestFocus();
			} else if (StringUtil.isBlank(this.activity.teacherGender)) {
				ToastUtil.showShort(this.activity, "\u6559\u5e08\u6027\u522b\u4e0d\u80fd\u4e3a\u7a7a");
			} else if (StringUtil.isBlank(this.activity.teacherSubject)) {
				ToastUtil.showShort(this.activity, "\u6559\u5e08\u5b66\u79d1\u4e0d\u80fd\u4e3a\u7a7a");
			} else {
				// The gender and subject labels are mapped to codes through OptionUtils before the
				// task starts.
				this.activity.genderCode = OptionUtils.getGenderCode(this.activity, this.activity.teacherGender);
				this.activity.teacher_code = OptionUtils.getSubjectCode(this.activity, this.activity.teacherSubject);
				// Teacher mode uses requestCode 805 and always sets languageCode to 1100, because
				// this form has no language field.
				this.activity.requestCode = 805;
				this.activity.languageCode = 1100;
				(new AddMemberTask(this.activity, this.activity.mode))
						.execute(new String[0]);
			}
		} else {
			// Other modes read no form fields and run no checks. They only set requestCode to 802
			// before starting the task.
			this.activity.requestCode = 802;
			(new AddMemberTask(this.activity, this.activity.mode))
					.execute(new String[0]);
		}

	}
}
