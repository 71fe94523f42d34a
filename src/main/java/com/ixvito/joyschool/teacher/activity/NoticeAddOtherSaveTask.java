/*
 * Writes the notice parts held by the activity to its noticeDatabase on a background thread, then
 * shows a save toast and flags the notice list for refresh on the UI thread. saveOtherNotice makes
 * two passes for the same class: first the existing main, body, free text and options, then the
 * edited ones. In each pass, a null free text or option list deletes that language's rows for the
 * class instead of saving. The method returns "0" on every path, so onPostExecute shows the toast
 * whenever no exception is thrown.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.ToastUtil;

// ============================================================
// Background save of the existing and the edited notice parts
// ============================================================
final class NoticeAddOtherSaveTask extends AsyncTask
{
	final NoticeAddOtherActivity activity;

	NoticeAddOtherSaveTask(NoticeAddOtherActivity a) {
		super();
		this.activity = a;
	}

	private String saveOtherNotice()
	{
		if (this.activity.mainEntity != null)
		{
			this.activity.noticeDatabase.saveNoticeMain(this.activity.mainEntity);
		}
		if (this.activity.existingBody != null)
		{
			this.activity.noticeDatabase.saveNoticeBody(this.activity.existingBody, this.activity.classId);
		}
		if (this.activity.existingFree != null)
		{
			this.activity.noticeDatabase.saveNoticeFreeText(this.activity.existingFree, this.activity.classId);
		} else {
			this.activity.noticeDatabase.deleteNoticeFreeTextByLanguage(this.activity.classId, this.activity.language);
		}
		if (this.activity.existingOptions != null)
		{
			this.activity.noticeDatabase.saveNoticeOptions(this.activity.existingOptions, this.activity.classId);
		} else {
			this.activity.noticeDatabase.deleteNoticeOptionsByLanguage(this.activity.classId, this.activity.language);
		}
		// In the second pass the edited parts are saved after the existing ones, so when both are
		// present the edited copy is written last.
		if (this.activity.mainEntity != null)
		{
			this.activity.noticeDatabase.saveNoticeMain(this.activity.mainEntity);
		}
		if (this.activity.bodyEntity != null)
		{
			this.activity.noticeDatabase.saveNoticeBody(this.activity.bodyEntity, this.activity.classId);
		}
		if (this.activity.freeEntity != null)
		{
			this.activity.noticeDatabase.saveNoticeFreeText(this.activity.freeEntity, this.activity.classId);
		} else {
			this.activity.noticeDatabase.deleteNoticeFreeTextByLanguage(this.activity.classId, this.activity.language);
		}
		if (this.activity.optEntityList != null)
		{
			this.activity.noticeDatabase.saveNoticeOptions(this.activity.optEntityList, this.activity.classId);
		} else {
			this.activity.noticeDatabase.deleteNoticeOptionsByLanguage(this.activity.classId, this.activity.language);
		}
		return "0";
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return saveOtherNotice();
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		String result = (String)arg0;
		super.onPostExecute(result);
		if (result.equals("0"))
		{
			ToastUtil.showLong(this.activity, this.activity.getString(R.string.save_successs));
			NoticeActivity.needsRefresh = true;
		}
	}
}
