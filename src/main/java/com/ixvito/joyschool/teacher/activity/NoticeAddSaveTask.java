/*
 * Saves the notice being composed on NoticeAddActivity into the local database on a background
 * thread. saveNotice first counts the ixvito_Temp_Notice_body rows for the activity's class; with
 * exactly one row it clears the main, free-text, body and option tables before writing. It then
 * saves each non-null part, and deletes that language's free text or options when that part is
 * null. onPostExecute shows the save toast, flags NoticeActivity for refresh and logs the selected
 * persons.
 */
package com.ixvito.joyschool.teacher.activity;

import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.database.NoticeStore;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

// ============================================================
// Background save of the notice into the local database
// ============================================================
final class NoticeAddSaveTask extends AsyncTask
{
	final NoticeAddActivity activity;

	NoticeAddSaveTask(NoticeAddActivity a) {
		super();
		this.activity = a;
	}

	private String saveNotice()
	{
		NoticeStore store = this.activity.noticeDao;
		int classIdVal = this.activity.classId;

		// Query ixvito_Temp_Notice_body
		List<StudentDetail> recipients = new ArrayList();
		Cursor tempBody = store.db.rawQuery(
			"select * from ixvito_Temp_Notice_body WHERE class_id = " + classIdVal, null);
		while (tempBody.moveToNext())
		{
			StudentDetail entry = new StudentDetail();
			entry.title = tempBody.getString(tempBody.getColumnIndex("notice_title"));
			entry.subtitle = tempBody.getString(tempBody.getColumnIndex("notice_content"));
			// Each row becomes one entry holding title, content and language; the size of the list
			// decides the clearing step below.
			entry.total = tempBody.getShort(tempBody.getColumnIndex("body_language"));
			recipients.add(entry);
		}
		tempBody.close();

		// Zero rows, or more than one, skip the clearing step.
		if (recipients.size() == 1)
		{
			this.activity.noticeDao.clearNoticeMain();
			this.activity.noticeDao.clearNoticeFreeText();
			this.activity.noticeDao.clearNoticeBody();
			this.activity.noticeDao.clearNoticeOptions();
		}

		if (this.activity.mainEntity != null) {
			this.activity.noticeDao.saveNoticeMain(this.activity.mainEntity);
		}
		if (this.activity.bodyEntity != null) {
			this.activity.noticeDao.saveNoticeBody(this.activity.bodyEntity, this.activity.classId);
		}
		if (this.activity.freeEntity != null) {
			this.activity.noticeDao.saveNoticeFreeText(this.activity.freeEntity, this.activity.classId);
		} else {
			this.activity.noticeDao.deleteNoticeFreeTextByLanguage(this.activity.classId, this.activity.languageCode);
		}
		if (this.activity.optionEntityList != null) {
			this.activity.noticeDao.saveNoticeOptions(this.activity.optionEntityList, this.activity.classId);
		} else {
			this.activity.noticeDao.deleteNoticeOptionsByLanguage(this.activity.classId, this.activity.languageCode);
		}

		// Build response
		return this.activity.mainEntity != null ? "0" : "1";
	}

	@Override
	protected final Object doInBackground(Object... arg0) {
		return saveNotice();
	}

	@Override
	protected final void onPostExecute(Object arg0) {
		String result = (String)arg0;
		super.onPostExecute(result);
		// Only "0", which needs a non-null mainEntity, triggers these steps; for example, a null
		// mainEntity still saves the other parts but returns "1" and shows nothing.
		if (result.equals("0"))
		{
			ToastUtil.showLong(this.activity, this.activity.getString(R.string.save_successs));
			NoticeActivity.needsRefresh = true;
			this.activity.logMembers(this.activity.selectedPersons);
		}
	}
}
