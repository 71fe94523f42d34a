/*
 * Stores and reads the parts of a notice: free-text fields, option items and localized bodies,
 * plus notice_sm pairs of notice id and class id. The save methods build ContentValues first.
 * Then, inside one transaction held under the class-wide LOCK, each row is checked with existsRow
 * or a query before it is inserted. The query methods return rows for one notice id, mapped onto
 * model classes whose field names do not match the columns.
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

public final class NoticeDao
{
	private DatabaseHelper helper;
	public SQLiteDatabase db;
	public static final byte[] LOCK = new byte[0];

	public NoticeDao(Context context) {
		helper = DatabaseHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	/** Checks whether the table has a row whose column equals the given id. */
	public boolean existsRow(String column, int id, String table) {
		boolean isExist = false;
		String selection = column + "=?";
		String[] selectionArgs = { String.valueOf(id) };
		Cursor c = this.db.query(table, null, selection, selectionArgs, null, null, null);
		if ((null != c) && c.moveToNext()) {
			isExist = true;
		}
		c.close();
		return isExist;
	}
	/*******************************Notice_free***************************/
	public ArrayList queryFreeTexts(int noticeId)
	{
		// Lesson fields are reused: lessonId holds notice_id, period holds freetext_id, topic
		// holds the title and duration holds the language read as a short.
		ArrayList lists = new ArrayList();
		Cursor cu = this.db.rawQuery("select * from ixvito_Notice_free WHERE notice_id = " + noticeId, null);
		while (cu.moveToNext()) {
			Lesson l = new Lesson();
			l.lessonId = cu.getInt(cu.getColumnIndex("notice_id"));
			l.period = cu.getInt(cu.getColumnIndex("freetext_id"));
			l.topic = cu.getString(cu.getColumnIndex("freetext_title"));
			l.duration = cu.getShort(cu.getColumnIndex("freetext_language"));
			lists.add(l);
		}
		cu.close();
		return lists;
	}

	/**
	 * Existing rows are never changed. A freetext_id already in the table is skipped. For example,
	 * if freetext_id 7 appears twice in the list, the first is inserted and the second is skipped,
	 * because the check sees the earlier insert within the same transaction.
	 */
	public void saveFreeTexts(List lessons)
	{
		List inserts = new ArrayList();
		for (int i = 0; i < lessons.size(); i++)
		{
			ContentValues cv = new ContentValues();
			cv.put("freetext_id", Integer.valueOf(((Lesson)lessons.get(i)).period));
			cv.put("notice_id", Integer.valueOf(((Lesson)lessons.get(i)).lessonId));
			cv.put("freetext_title", ((Lesson)lessons.get(i)).topic);
			cv.put("freetext_language", Integer.valueOf(((Lesson)lessons.get(i)).duration));
			inserts.add(cv);
		}
		synchronized (LOCK)
		{
			this.db.beginTransaction();
			try {
				int size = inserts.size();
				for (int i = 0; i < size; i++) {
					if (!existsRow("freetext_id", ((ContentValues)inserts.get(i)).getAsInteger("freetext_id").intValue(), "ixvito_Notice_free")) {
						this.db.insert("ixvito_Notice_free", null, (ContentValues)inserts.get(i));
					}
                    
				}
				this.db.setTransactionSuccessful();
                
			} finally {
				this.db.endTransaction();
                
			}
		}
	}
	/**********************************Notice_opt**********/
	public List queryOptionsByNotice(int noticeId)
	{
		// Returns every option item of one notice. The item's answer is read into itemReply.
		List lists = new ArrayList();
		Cursor cu = this.db.rawQuery("select * from ixvito_Notice_opt WHERE notice_id = " + noticeId, null);
		while (cu.moveToNext()) {
			NoticeOption o = new NoticeOption();
			o.noticeId = cu.getInt(cu.getColumnIndex("notice_id"));
			o.optionId = cu.getInt(cu.getColumnIndex("opt_id"));
			o.language = cu.getInt(cu.getColumnIndex("opt_language"));
			o.questionType = cu.getString(cu.getColumnIndex("opt_type"));
			o.groupNo = cu.getInt(cu.getColumnIndex("opt_order"));
			o.describe = cu.getString(cu.getColumnIndex("opt_name"));
			o.itemId = cu.getInt(cu.getColumnIndex("item_id"));
			o.order = cu.getInt(cu.getColumnIndex("item_order"));
			o.content = cu.getString(cu.getColumnIndex("item_name"));
			o.itemReply = cu.getInt(cu.getColumnIndex("item_reply"));
			lists.add(o);
		}
		cu.close();
		return lists;
	}

	/**
	 * Works as an upsert keyed on item_id. A new id inserts the whole row. An existing id only
	 * updates item_reply, so every other column keeps its stored value.
	 */
	public void saveOptions(List options)
	{
		List inserts = new ArrayList();
		for (int i = 0; i < options.size(); i++)
		{
			ContentValues cv = new ContentValues();
			cv.put("opt_id", Integer.valueOf(((NoticeOption)options.get(i)).optionId));
			cv.put("notice_id", Integer.valueOf(((NoticeOption)options.get(i)).noticeId));
			cv.put("opt_type", ((NoticeOption)options.get(i)).questionType);
			cv.put("opt_language", Integer.valueOf(((NoticeOption)options.get(i)).language));
			cv.put("opt_order", Integer.valueOf(((NoticeOption)options.get(i)).groupNo));
			cv.put("opt_name", ((NoticeOption)options.get(i)).describe);
			cv.put("item_id", Integer.valueOf(((NoticeOption)options.get(i)).itemId));
			cv.put("item_order", Integer.valueOf(((NoticeOption)options.get(i)).order));
			cv.put("item_name", ((NoticeOption)options.get(i)).content);
			cv.put("item_reply", Integer.valueOf(((NoticeOption)options.get(i)).itemReply));
			inserts.add(cv);
		}
		synchronized (LOCK)
		{
			this.db.beginTransaction();
			try {
				int size = inserts.size();
				for (int i = 0; i < size; i++) 
                {
					if (!existsRow("item_id", ((ContentValues)inserts.get(i)).getAsInteger("item_id").intValue(), "ixvito_Notice_opt")) 
					{
						this.db.insert("ixvito_Notice_opt", null, (ContentValues)inserts.get(i));
					}
					else
                    {
                        // For example, with item_id 12 stored with item_reply 0 and an incoming
                        // reply of 1, this statement sets the reply to 1 and leaves the other
                        // columns as they are.
                        String format = "update ixvito_Notice_opt set \"item_reply\" = " + ((ContentValues)inserts.get(i)).getAsInteger("item_reply") + " where \"item_id\" = " + ((ContentValues)inserts.get(i)).getAsInteger("item_id");
                        db.execSQL(format);
                    }
				}
				this.db.setTransactionSuccessful();
			} finally {
				this.db.endTransaction();
			}
		}
	}
	
    /***************************************notice opt by notice id and opt id**********************/
    public List queryOptionsByNoticeAndOpt(int noticeId, int opt)
    {
        List lists = new ArrayList();
        // Both ids are joined into the SQL text. This method does not read item_reply, so each
        // result's itemReply keeps NoticeOption's default value.
        Cursor cu = this.db.rawQuery("select * from ixvito_Notice_opt WHERE notice_id = " + noticeId + " AND opt_id = " + opt, null);
        while (cu.moveToNext()) 
        {
            NoticeOption o = new NoticeOption();
            o.noticeId = cu.getInt(cu.getColumnIndex("notice_id"));
            o.optionId = cu.getInt(cu.getColumnIndex("opt_id"));
            o.language = cu.getInt(cu.getColumnIndex("opt_language"));
            o.questionType = cu.getString(cu.getColumnIndex("opt_type"));
            o.groupNo = cu.getInt(cu.getColumnIndex("opt_order"));
            o.describe = cu.getString(cu.getColumnIndex("opt_name"));
            o.itemId = cu.getInt(cu.getColumnIndex("item_id"));
            o.order = cu.getInt(cu.getColumnIndex("item_order"));
            o.content = cu.getString(cu.getColumnIndex("item_name"));
            lists.add(o);
        }
        cu.close();
        return lists;
    }
    
	/**********************Notice body**************/
	public ArrayList queryBodies(int noticeId)
	{
		// Only the title, content and language are filled. The rank and score fields that
		// saveBodies writes as body_id and notice_id are not read back here.
		ArrayList lists = new ArrayList();
		Cursor cu = this.db.rawQuery("select * from ixvito_Notice_body WHERE notice_id = " + noticeId, null);
		while (cu.moveToNext()) 
		{
			StudentDetail d = new StudentDetail();
			d.title = cu.getString(cu.getColumnIndex("notice_title"));
			d.subtitle = cu.getString(cu.getColumnIndex("notice_content"));
			d.total = cu.getShort(cu.getColumnIndex("body_language"));
			lists.add(d);
		}
		cu.close();
		return lists;
	}

	public void saveBodies(List details)
	{
		List inserts = new ArrayList();
		for (int i = 0; i < details.size(); i++) 
		{
			ContentValues cv = new ContentValues();
			// StudentDetail fields are reused: rank is the body_id, score is the notice_id, total
			// is the language, and title and subtitle are the notice title and content.
			cv.put("body_id", Integer.valueOf(((StudentDetail)details.get(i)).rank));
			cv.put("notice_id", Integer.valueOf(((StudentDetail)details.get(i)).score));
			cv.put("body_language", Integer.valueOf(((StudentDetail)details.get(i)).total));
			cv.put("notice_title", ((StudentDetail)details.get(i)).title);
			cv.put("notice_content", ((StudentDetail)details.get(i)).subtitle);
			inserts.add(cv);
		}
		synchronized (LOCK)
		{
			this.db.beginTransaction();
			try {
				int size = inserts.size();
				for (int i = 0; i < size; i++) {
					// A body_id that is already stored is skipped, so a changed title or content
					// for an existing body is not saved.
					if (!existsRow("body_id", ((ContentValues)inserts.get(i)).getAsInteger("body_id").intValue(), "ixvito_Notice_body")) {
						this.db.insert("ixvito_Notice_body", null, (ContentValues)inserts.get(i));
					}
				}
				this.db.setTransactionSuccessful();
			} finally {
				this.db.endTransaction();
			}
		}
	}
    
    /**********************************  notice_sm
     * 删除班级所有notice_sm       
     */
    public void deleteNoticeSmByClass(int classId)
    {
        // Runs outside LOCK and outside any transaction. The class id is joined into the SQL text.
        String deleteStr = "delete from ixvito_notice_sm where notice_class_id = "+ classId;
        db.execSQL(deleteStr);
        }    

    /*********************************
     * notice_sm table写入
     */
    public boolean insertNoticeSms(List list)
    {
        List inserts = new ArrayList();
        boolean isInsert = false;
        for (int i = 0; i < list.size(); i++) 
        {
            ContentValues cv = new ContentValues();
            cv.put("notice_id", Integer.valueOf(((NoticeEntity)list.get(i)).noticeId));
            cv.put("notice_class_id", Integer.valueOf(((NoticeEntity)list.get(i)).classId));
            inserts.add(cv);
        }
        synchronized (LOCK)
        {
            this.db.beginTransaction();
            try {
                int size = inserts.size();
                for (int i = 0; i < size; i++) {
                    boolean isExist = false;
                    // The table has no key, so a duplicate is found only by matching notice_id and
                    // class id together. The same notice can still be stored once for each class.
                    String selection = "notice_id=? AND notice_class_id=?";
                    String[] selectionArgs = {((ContentValues)inserts.get(i)).getAsString("notice_id"),((ContentValues)inserts.get(i)).getAsString("notice_class_id")};
                    Cursor c = db.query("ixvito_notice_sm", null, selection, selectionArgs, null, null, null);
                    if(null != c && c.moveToNext())
                    {
                        isExist = true;
                    }
                    c.close();
                    if(!isExist)
                    {
                        db.insert("ixvito_notice_sm", null, (ContentValues)inserts.get(i));
                        isInsert = true;
                    }
                }
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        }
        // True if at least one new pair was inserted. An empty list, or a list of pairs that all
        // exist already, gives false.
        return isInsert;
    }
}
