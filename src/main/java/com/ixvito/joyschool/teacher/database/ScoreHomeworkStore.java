/*
 * Copies lists of Attendance and Homework2 records into the ixvito_score and ixvito_homework
 * tables, skipping any record whose id is already stored. Each insert method first turns the whole
 * list into ContentValues outside the lock. Then, holding the class's static lock and a single
 * transaction, it queries each id and inserts only the missing rows. The boolean result tells the
 * caller whether anything new was written.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Attendance;
import com.ixvito.joyschool.teacher.model.Homework2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("static-access")
public final class ScoreHomeworkStore {
	/**
	 * Static monitor shared by every instance of this class and held across each check-then-insert
	 * batch; NoticeStore and SysMessageStore lock on their own monitors.
	 */
	public static final byte[] lock = new byte[0];
	public SQLiteDatabase db;
	private DatabaseHelper dbHelper;

	public ScoreHomeworkStore(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
		this.db = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Stores Attendance rows in ixvito_score, skipping any whose score_id is already stored.
	 * Returns true if at least one row was new. An empty list commits an empty transaction and
	 * returns false.
	 */
	public final boolean insertScores(List list) {
		boolean inserted = false;
		ArrayList dataset = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			ContentValues values = new ContentValues();
			// reportId becomes score_id, the key later checked against existing rows.
			values.put("score_id", Integer.valueOf(((Attendance)list.get(i)).reportId));
			values.put("score_class_id", Integer.valueOf(((Attendance)list.get(i)).classId));
			values.put("score_title", ((Attendance)list.get(i)).reportTitle);
			values.put("score_effect_time", ((Attendance)list.get(i)).effectTime);
			values.put("score_create_time", ((Attendance)list.get(i)).createTime);
			dataset.add(values);
		}
		synchronized (this.lock) {
			db.beginTransaction();
			try{
				int j = dataset.size();
				// only rows whose id is not stored yet are inserted
				for (int k = 0; k < j; k++) {
					// The lookup runs inside the same transaction as the earlier inserts, so if
					// the list carries the same reportId twice, the second copy finds the first
					// and is skipped.
					String[] selectionArgs = new String[1];
					selectionArgs[0] = ((ContentValues)dataset.get(k)).getAsString("score_id");
					Cursor cursor = db.query("ixvito_score", null, "score_id=?", selectionArgs, null,null, null);
					boolean exists = false;
					if (cursor != null){
						int n = cursor.getCount();
						exists = false;
						if (n > 0)
							exists = true;
					}
					cursor.close();
					if (!exists) {
						db.insert("ixvito_score", null,
								(ContentValues)dataset.get(k));
						inserted = true;
					}
				}
				// Reached only if every query and insert succeeded; if one throws, finally ends
				// the transaction without this mark, the whole batch is rolled back, and the
				// exception propagates instead of a result.
				db.setTransactionSuccessful();
				
			}finally{
				db.endTransaction();
				
			}
		}
		return inserted;

	}

	/**
	 * Same dedupe-and-insert as insertScores, for Homework2 rows in ixvito_homework.
	 */
	public final boolean insertHomeworks(List list) {
		boolean inserted = false;
		ArrayList dataset = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			ContentValues values = new ContentValues();
			// The key joins class and notice, so classId 12 and noticeId 7 give "12-7"; the same
			// notice sent to two classes is stored once per class.
			values
					.put("homework_id",
							((Homework2)list.get(i)).classId + "-"
									+ ((Homework2)list.get(i)).noticeId);
			values.put("homework_class_id",
					Integer.valueOf(((Homework2)list.get(i)).classId));
			values.put("homwork_notice_id",
					((Homework2)list.get(i)).noticeId);
			values.put("homework_subject_id",
					((Homework2)list.get(i)).subjectId);
			values.put("homework_subject_name",
					((Homework2)list.get(i)).subjectName);
			dataset.add(values);
		}
		synchronized (lock) {
			db.beginTransaction();
			try{
				
				int j = dataset.size();
				// only rows whose id is not stored yet are inserted
				for (int k = 0; k < j; k++) {
					String[] selectionArgs = new String[1];
					// Lookup by the joined key; a repeated key later in the same list is skipped,
					// as in insertScores.
					selectionArgs[0] = ((ContentValues)dataset.get(k)).getAsString("homework_id");
					Cursor cursor = db.query("ixvito_homework", null, "homework_id=?", selectionArgs, null,
									null, null);
					boolean exists = false;
					if (cursor != null)
					{
						int n = cursor.getCount();
						exists = false;
						if (n > 0)
							exists = true;
					}
					cursor.close();
					if (!exists) {
						db.insert("ixvito_homework", null,
								(ContentValues)dataset.get(k));
						inserted = true;
					}
				}
				db.setTransactionSuccessful();
				
			}finally{
				db.endTransaction();
				
			}
		}
		return inserted;
	}
}
