/*
 * Saves leave requests into ixvito_leave and saves each request's dates into ixvito_leave_date,
 * both linked by the request's leave_id. insertLeaves skips any leave whose id already exists. For
 * each new leave, it writes the dates through insertLeaveDates before writing the leave row, all
 * in one transaction. deleteByClass removes both kinds of row for a class.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.LeaveRequest;
import com.ixvito.joyschool.teacher.model.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and deletes rows in ixvito_leave and their date rows in ixvito_leave_date.
 */
public final class LeaveDao
{
	private DatabaseHelper helper;
	private SQLiteDatabase db;
	/**
	 * The lock is only shared by LeaveDao instances. Holding it around each transaction keeps two
	 * threads from interleaving writes through this class.
	 */
	public static final byte[] LOCK = new byte[0];

	public LeaveDao(Context context) {
		this.helper = DatabaseHelper.getInstance(context);
		// The writable database is fetched once and reused for as long as this object lives.
		this.db = this.helper.getWritableDatabase();
	}

	/*******************************  leave
	 * leaveDate table写入
	 */
	private void insertLeaveDates(List leaveDates,String leaveId, int classId)
	{
		// Converts every Reminder into a row before the transaction starts. Reminder.text goes to
		// leave_date_data and Reminder.time goes to leave_date_type. The rows are not checked for
		// duplicates, so calling this twice for the same leave stores its dates twice.
		List inserts = new ArrayList();
		for (int i = 0; i < leaveDates.size(); i++) 
		{
			ContentValues cv = new ContentValues();
			cv.put("leave_date_id", leaveId);
			cv.put("leave_date_class_id", classId);
			cv.put("leave_date_data", ((Reminder)leaveDates.get(i)).text);
			cv.put("leave_date_type", ((Reminder)leaveDates.get(i)).time);
			inserts.add(cv);
		}
		// When called from insertLeaves, this thread already holds LOCK and an open transaction.
		// Java monitors are reentrant, and this nested transaction commits together with the outer
		// one.
		synchronized (LOCK)
		{
			this.db.beginTransaction();
			try {
				int size = inserts.size();
				for (int i = 0; i < size; i++) {
					db.insert("ixvito_leave_date", null, (ContentValues)inserts.get(i));
				}
				this.db.setTransactionSuccessful();
			} finally {
				this.db.endTransaction();
			}
		}
	}
	
	/*********************************
	 * leave table写入
	 */
	public boolean insertLeaves(List leaves)
	{
		// Each request's classId is stored as text in leave_class_id, and datesTotal is stored as
		// text in leave_total.
		List inserts = new ArrayList();
		boolean isInsert = false;
		for (int i = 0; i < leaves.size(); i++) 
		{
			ContentValues cv = new ContentValues();
			cv.put("leave_id", ((LeaveRequest)leaves.get(i)).leaveId);
			cv.put("leave_class_id", String.valueOf(((LeaveRequest)leaves.get(i)).classId));
			cv.put("leave_applicant", ((LeaveRequest)leaves.get(i)).applicant);
			cv.put("leave_type", ((LeaveRequest)leaves.get(i)).leaveType);
			cv.put("leave_days", ((LeaveRequest)leaves.get(i)).days);
			cv.put("leave_descride", ((LeaveRequest)leaves.get(i)).desc);
			cv.put("leave_create_time", ((LeaveRequest)leaves.get(i)).createTime);
			cv.put("leave_stat", ((LeaveRequest)leaves.get(i)).state);
			cv.put("leave_total", String.valueOf(((LeaveRequest)leaves.get(i)).datesTotal));
			inserts.add(cv);
		}
		synchronized (LOCK)
		{
			this.db.beginTransaction();
			try {
				int size = inserts.size();
				for (int i = 0; i < size; i++) {
                    boolean isExist = false;
                    String selection = "leave_id=?";
                    String[] selectionArgs = {((ContentValues)inserts.get(i)).getAsString("leave_id")};
                    // Looks up the leave_id that the request is about to use. One matching row is
                    // enough to skip that request.
                    Cursor c = db.query("ixvito_leave", null, selection, selectionArgs, null, null, null);
                    if(null != c && c.moveToNext())
                    {
                        isExist = true;
                    }
                    c.close();
                    if(!isExist)
                    {
                        // The dates are written only for leaves that are new, so re-saving a known
                        // leave does not duplicate its date rows.
                        insertLeaveDates(((LeaveRequest)leaves.get(i)).dates, ((LeaveRequest)leaves.get(i)).leaveId, ((LeaveRequest)leaves.get(i)).classId);
                        db.insert("ixvito_leave", null, (ContentValues)inserts.get(i));
                        isInsert = true;
                    }
				}
				this.db.setTransactionSuccessful();
			} finally {
				this.db.endTransaction();
			}
		}
		// True if at least one new leave was inserted. An empty list, or a list whose ids all
		// exist already, gives false.
		return isInsert;
	}
	
    
    /**********************************  leave
     * 删除班级所有leave及leave_date
     */
    public void deleteByClass(int classId)
    {
        // Two separate statements with no transaction or lock. The class id is written straight
        // into the SQL text of both deletes.
        String deleteStr = "delete from ixvito_leave where leave_class_id = "+classId;
        db.execSQL(deleteStr);
        deleteStr = "delete from ixvito_leave_date where leave_date_class_id = "+classId;
        db.execSQL(deleteStr);
    }
}
