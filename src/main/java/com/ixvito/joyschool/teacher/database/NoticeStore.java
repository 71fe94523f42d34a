/*
 * Reads and writes a class's draft notice data across four SQLite tables: one main record per
 * class, a title and content body per class and language, a free-text title per class and
 * language, and option rows per class and language. The constructor opens a writable database
 * once, and every method then works on that one db handle. The save methods for body, free text
 * and main each check for an existing row and then write, inside a transaction held under the
 * static lock; options are only appended. Readers return null or an empty list when nothing
 * matches, and the clear and delete methods remove rows by table, by class, or by class plus
 * language.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Lesson;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.NoticeOption;
import com.ixvito.joyschool.teacher.model.StudentDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("static-access")
public final class NoticeStore {

	/**
	 * Static monitor shared by every NoticeStore instance; each save method holds it across its
	 * whole check-then-write sequence, so two writers cannot both see no row and both insert. The
	 * other store classes declare their own lock, so this one does not order their writes.
	 */
	public static final byte[] lock = new byte[0];

	/**
	 * Writable handle opened in the constructor and used by every method here; it is public, so
	 * callers can query the same connection directly.
	 */
	public SQLiteDatabase db;

	private DatabaseHelper dbHelper;

	public NoticeStore(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Returns the body for the class in whatever language is stored. Each row overwrites the
	 * previous result, so with several languages stored only the last row the cursor yields is
	 * kept. Returns null when the class has no body row.
	 */
	public final StudentDetail getNoticeBody(int classId) {
		Cursor cursor = db
				.rawQuery(
						"select * from ixvito_Temp_Notice_body WHERE class_id = "
								+ classId, null);
		StudentDetail classNotice = null;
		while (cursor.moveToNext()) {
			classNotice = new StudentDetail();
			classNotice.title = cursor.getString(cursor
					.getColumnIndex("notice_title"));
			classNotice.subtitle = cursor.getString(cursor
					.getColumnIndex("notice_content"));
			// total carries the body language, the same field saveNoticeBody uses as part of its
			// key.
			classNotice.total = cursor.getShort(cursor
					.getColumnIndex("body_language"));
		}

		cursor.close();

		return classNotice;
	}

	/**
	 * Returns every option row for one class and language as NoticeOption objects in cursor order,
	 * or an empty list when none match.
	 */
	public final List getNoticeOptions(int classId, int language) {
		List<NoticeOption> dataset = new ArrayList<NoticeOption>();

		Cursor cursor = db
				.rawQuery(
						"select * from ixvito_Temp_Notice_opt WHERE class_id = "
								+ classId + " and opt_language = " + language,
						null);

		while (cursor.moveToNext()) {
			NoticeOption record = new NoticeOption();

			record.language = cursor.getInt(cursor
					.getColumnIndex("opt_language"));
			record.questionType = cursor.getString(cursor.getColumnIndex("opt_type"));
			// opt_order fills groupNo and item_order fills order, the reverse of the mapping
			// saveNoticeOptions writes.
			record.groupNo = cursor.getInt(cursor.getColumnIndex("opt_order"));
			record.describe = cursor.getString(cursor.getColumnIndex("opt_name"));
			record.order = cursor.getInt(cursor
					.getColumnIndex("item_order"));
			record.content = cursor.getString(cursor
					.getColumnIndex("item_name"));

			dataset.add(record);
		}

		cursor.close();

		return dataset;
	}

	/**
	 * A null where clause deletes every row in the table, for all classes.
	 */
	public final void clearNoticeMain() {
		this.db.delete("ixvito_Temp_Notice_Main", null, null);
	}

	/**
	 * Upserts one body keyed on class and body language, where the language comes from
	 * classNotice.total. For classId 3 and total 1, an existing (3, 1) row gets only its title and
	 * content rewritten; otherwise a full row including class_id and body_language is inserted.
	 */
	public final void saveNoticeBody(StudentDetail classNotice, int classId) {
		ContentValues cv = new ContentValues();
		cv.put("class_id", classId);
		cv.put("body_language", classNotice.total);
		cv.put("notice_title", classNotice.title);
		cv.put("notice_content", classNotice.subtitle);

		// Set to 1 when a matching row exists, which chooses update over insert.
		int count = 0;

		// The existence check and the write run under the lock and in one transaction, so the
		// check still holds when the write happens.
		synchronized (lock) {
			db.beginTransaction();

			String sql = "class_id=? and body_language=?";
			String[] selectionArgs = { String.valueOf(classId),
					String.valueOf(classNotice.total) };
			Cursor cursor = db.query("ixvito_Temp_Notice_body", null, sql,
					selectionArgs, null, null, null);
			System.out.println(cursor.getCount());
			if (cursor.getCount() > 0) {
				count = 1;
			}
			cursor.close();

			if (count == 0) {
				db.insert("ixvito_Temp_Notice_body", null, cv);
			} else {
				// The key columns are left out because they already match the selection.
				ContentValues updateValues = new ContentValues();
				updateValues.put("notice_title", classNotice.title);
				updateValues.put("notice_content", classNotice.subtitle);
				db.update("ixvito_Temp_Notice_body", updateValues, sql,
						selectionArgs);
			}

			// Marking success before ending the transaction commits the write; ending without it
			// would roll the change back.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Stores one free-text title per class and language, where noticeFree.duration holds the
	 * language. A matching row is deleted and a fresh one inserted, so either branch leaves
	 * exactly the values in cv.
	 */
	public final void saveNoticeFreeText(Lesson noticeFree, int classId) {
		ContentValues cv = new ContentValues();
		cv.put("class_id", classId);
		cv.put("freetext_title", noticeFree.topic);
		cv.put("freetext_language", noticeFree.duration);

		int count = 0;
		synchronized (lock) {
			db.beginTransaction();

			String sql = "class_id=? and freetext_language=?";
			String[] selectionArgs = { String.valueOf(classId),
					String.valueOf(noticeFree.duration) };
			Cursor cursor = db.query("ixvito_Temp_Notice_free", null, sql,
					selectionArgs, null, null, null);

			if (cursor.getCount() > 0) {
				count = 1;
			}
			cursor.close();

			if (count == 0) {
				db.insert("ixvito_Temp_Notice_free", null, cv);
			} else {
				// Delete and insert run in the same transaction, so they commit together.
				String sql1 = "delete from ixvito_Temp_Notice_free where class_id="
						+ classId + " and freetext_language=" + noticeFree.duration;
				db.execSQL(sql1);

				db.insert("ixvito_Temp_Notice_free", null, cv);
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Stores the main record for notice.classId, copying every flag and the attachment path from
	 * notice.
	 */
	public final void saveNoticeMain(NoticeEntity notice) {
		ContentValues cv = new ContentValues();
		cv.put("class_id", notice.classId);
		cv.put("notice_expire_date", notice.expireDate);
		cv.put("notice_creator_UID", notice.creatorUid);
		cv.put("notice_noreply_flag", notice.noreplyFlag);
		cv.put("notice_confirm_flag", notice.confirmFlag);
		cv.put("notice_auth_flag", notice.authFlag);
		cv.put("notice_text_flag", notice.textFlag);
		cv.put("notice_opt_flag", notice.optFlag);
		cv.put("notice_attach_flag", notice.attachFlag);
		cv.put("notice_attach_path", notice.attachPath);

		synchronized (lock) {
			db.beginTransaction();
			int classId = notice.classId;
			String sql = "class_id=?";
			String[] selectionArgs = { String.valueOf(classId) };
			Cursor cursor = db.query("ixvito_Temp_Notice_Main", null, sql,
					selectionArgs, null, null, null);

			int count = 0;
			// Only exactly one existing row leads to delete-then-insert. With zero rows, or with
			// two or more, the new row is simply inserted and any earlier rows stay.
			if (cursor.getCount() == 1) {
				count = 1;
			}
			cursor.close();

			if (count == 0) {
				db.insert("ixvito_Temp_Notice_Main", null, cv);
			} else {
				String sql1 = "delete from ixvito_Temp_Notice_Main where class_id="
						+ classId;
				db.execSQL(sql1);
				db.insert("ixvito_Temp_Notice_Main", null, cv);
			}

			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Appends one row per NoticeOption without checking for existing rows, so saving the same list
	 * twice stores each option twice; deleteNoticeOptionsByClass or deleteNoticeOptionsByLanguage
	 * clears earlier rows first. Every row takes the classId argument. A list element that is not
	 * a NoticeOption throws ClassCastException before any write starts.
	 */
	public final void saveNoticeOptions(List list, int classId) {
		ArrayList<ContentValues> dataset = new ArrayList<ContentValues>();
		for (int i = 0; i < list.size(); i++) {
			ContentValues cv = new ContentValues();
			cv.put("class_id", classId);
			cv.put("opt_type", ((NoticeOption) list.get(i)).questionType);
			cv.put("opt_language", ((NoticeOption) list.get(i)).language);
			cv.put("opt_order", ((NoticeOption) list.get(i)).groupNo);
			cv.put("opt_name", ((NoticeOption) list.get(i)).describe);
			cv.put("item_order", ((NoticeOption) list.get(i)).order);
			cv.put("item_name", ((NoticeOption) list.get(i)).content);

			dataset.add(cv);
		}

		// The finally block ends the transaction even if an insert throws; in that case
		// setTransactionSuccessful is never reached and no row from the batch is kept.
		synchronized (lock) {
			db.beginTransaction();
			try {
				int len = dataset.size();
				for (int j = 0; j < len; j++) {
					db.insert("ixvito_Temp_Notice_opt", null,
							(ContentValues) dataset.get(j));
				}

				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Returns the free-text row for this class and language, or null if none exists; duration gets
	 * the language back via getShort.
	 */
	public final Lesson getNoticeFreeText(int classId, int language) {
		Cursor cursor = db
				.rawQuery(
						"select * from ixvito_Temp_Notice_free WHERE class_id = "
								+ classId + " and freetext_language = "
								+ language, null);

		Lesson noticeFree = null;

		while (cursor.moveToNext()) {
			noticeFree = new Lesson();
			noticeFree.topic = cursor.getString(cursor
					.getColumnIndex("freetext_title"));
			noticeFree.duration = cursor.getShort(cursor
					.getColumnIndex("freetext_language"));
		}

		cursor.close();

		return noticeFree;
	}

	/**
	 * Rebuilds the main record for the class, or returns null if there is none; if several rows
	 * match, the last one the cursor yields wins.
	 */
	public final NoticeEntity getNoticeMain(int classId) {
		Cursor cursor = db
				.rawQuery(
						"select * from ixvito_Temp_Notice_Main WHERE class_id = "
								+ classId, null);

		NoticeEntity notice = null;

		while (cursor.moveToNext()) {
			notice = new NoticeEntity();
			notice.classId = cursor.getInt(cursor.getColumnIndex("class_id"));
			notice.expireDate = cursor.getString(cursor
					.getColumnIndex("notice_expire_date"));
			notice.creatorUid = cursor.getString(cursor
					.getColumnIndex("notice_creator_UID"));
			notice.noreplyFlag = cursor.getInt(cursor
					.getColumnIndex("notice_noreply_flag"));
			notice.authFlag = cursor.getInt(cursor
					.getColumnIndex("notice_auth_flag"));
			notice.confirmFlag = cursor.getInt(cursor
					.getColumnIndex("notice_confirm_flag"));
			notice.textFlag = cursor.getInt(cursor
					.getColumnIndex("notice_text_flag"));
			notice.optFlag = cursor.getInt(cursor
					.getColumnIndex("notice_opt_flag"));
			notice.attachFlag = cursor.getInt(cursor
					.getColumnIndex("notice_attach_flag"));
			notice.attachPath = cursor.getString(cursor
					.getColumnIndex("notice_attach_path"));
		}

		cursor.close();

		return notice;
	}

	/**
	 * Removes free-text rows for every class and language.
	 */
	public final void clearNoticeFreeText() {
		this.db.delete("ixvito_Temp_Notice_free", null, null);
	}

	/**
	 * Like getNoticeBody, but limited to one language, so the result always has that language;
	 * total is read with getInt here.
	 */
	public final StudentDetail getNoticeBodyByLanguage(int classId, int language) {
		Cursor cursor = db
				.rawQuery(
						"select * from ixvito_Temp_Notice_body WHERE class_id = "
								+ classId + " and body_language = " + language,
						null);
		StudentDetail classNotice = null;
		while (cursor.moveToNext()) {
			classNotice = new StudentDetail();
			classNotice.title = cursor.getString(cursor
					.getColumnIndex("notice_title"));
			classNotice.subtitle = cursor.getString(cursor
					.getColumnIndex("notice_content"));
			classNotice.total = cursor.getInt(cursor
					.getColumnIndex("body_language"));
		}

		cursor.close();

		return classNotice;
	}

	/**
	 * Removes body rows for every class.
	 */
	public final void clearNoticeBody() {
		this.db.delete("ixvito_Temp_Notice_body", null, null);
	}

	/**
	 * Removes this class's free-text rows in every language.
	 */
	public final void deleteNoticeFreeTextByClass(int classId) {
		String sql = "class_id=?";
		String[] selectionArgs = { String.valueOf(classId) };
		this.db.delete("ixvito_Temp_Notice_free", sql, selectionArgs);
	}

	public final void clearNoticeOptions() {
		this.db.delete("ixvito_Temp_Notice_opt", null, null);
	}

	/**
	 * Removes this class's option rows in every language.
	 */
	public final void deleteNoticeOptionsByClass(int classId) {
		String sql = "class_id=?";
		String[] selectionArgs = { String.valueOf(classId) };
		this.db.delete("ixvito_Temp_Notice_opt", sql, selectionArgs);
	}

	/**
	 * Removes only the free-text row for this class and language.
	 */
	public final void deleteNoticeFreeTextByLanguage(int classId, int language) {
		String sql = "class_id=? and freetext_language=?";
		String[] selectionArgs = { String.valueOf(classId),
				String.valueOf(language) };
		this.db.delete("ixvito_Temp_Notice_free", sql, selectionArgs);
	}

	/**
	 * Removes the main record for one class; unlike clearNoticeMain, other classes keep theirs.
	 */
	public final void deleteNoticeMain(int classId) {
		String sql = "class_id=?";
		String[] selectionArgs = { String.valueOf(classId) };
		this.db.delete("ixvito_Temp_Notice_Main", sql, selectionArgs);
	}

	/**
	 * Removes only the options for this class and language, leaving other languages in place.
	 */
	public final void deleteNoticeOptionsByLanguage(int classId, int language) {
		String sql = "class_id=? and opt_language=?";
		String[] selectionArgs = { String.valueOf(classId),
				String.valueOf(language) };
		this.db.delete("ixvito_Temp_Notice_opt", sql, selectionArgs);
	}

	/**
	 * Removes this class's body rows in every language.
	 */
	public final void deleteNoticeBodyByClass(int classId) {
		String sql = "class_id=?";
		String[] selectionArgs = { String.valueOf(classId) };
		this.db.delete("ixvito_Temp_Notice_body", sql, selectionArgs);
	}
}
