/*
 * Saves comments into ixvito_comment through the writable database of the shared DatabaseHelper.
 * saveAll maps each Comment to ContentValues, then, in one transaction under the static LOCK,
 * inserts only comments whose COMMENT_ID is not stored yet and leaves stored ones unchanged. It
 * returns true when at least one insert was attempted.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public final class CommentDao {
    /** 同步锁对象 */
    public static final byte[] LOCK = new byte[0];
    /** 数据库帮助类 */
    private DatabaseHelper helper;
    /** 数据库实例 */
    private SQLiteDatabase database;

    public CommentDao(android.content.Context pContext) {
        helper = DatabaseHelper.getInstance(pContext);
        database = helper.getWritableDatabase();
    }

    /** 增加批量保存 */
    public final boolean saveAll(List pList) {
        boolean flag = false;
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (int i = 0; i < pList.size(); i++) {
            ContentValues values = new ContentValues();
            // rateId becomes COMMENT_ID, the key used below to detect duplicates.
            values.put("COMMENT_ID", ((Comment) pList.get(i)).rateId);
            values.put("COMMENT_MARK_AVG", ((Comment) pList.get(i)).markAvg);
            values.put("COMMENT_CONTENT", ((Comment) pList.get(i)).content);
            values.put("COMMENT_FROM_MEMBER", ((Comment) pList.get(i)).fromMember);
            // parentName is stored in the column named COMMENT_FROM_USER.
            values.put("COMMENT_FROM_USER", ((Comment) pList.get(i)).parentName);
            // The field targetName is stored in column COMMENT_TARGET_NAME, so code
            // reading it back must use that column name.
            values.put("COMMENT_TARGET_NAME", ((Comment) pList.get(i)).targetName);
            values.put("COMMENT_TARGET_USER", ((Comment) pList.get(i)).targetUser);
            values.put("COMMENT_CREATE_TIME", ((Comment) pList.get(i)).createTime);
            values.put("COMMENT_ANONYMOUS", ((Comment) pList.get(i)).anonymousFlag);
            values.put("COMMENT_CLASS_ID", ((Comment) pList.get(i)).classId);
            valuesList.add(values);
        }
        // LOCK belongs to CommentDao, so only saveAll calls of this class are serialized.
        synchronized (LOCK) {
            database.beginTransaction();
            try {
                int size = valuesList.size();
                for (int i = 0; i < size; i++) {
                    String[] values = new String[] { ((ContentValues) valuesList.get(i))
                            .getAsString("COMMENT_ID") };
                    Cursor cursor = database.query("ixvito_comment", null, "COMMENT_ID=?", values, null,
                            null, null);
                    boolean moveToNext = false;
                    if (cursor != null) {
                        moveToNext = cursor.moveToNext();
                    }
                    cursor.close();
                    // true存在 false不存在
                    if (!moveToNext) {
                        database.insert("ixvito_comment", null, (ContentValues) valuesList.get(i));
                        // Set on every attempted insert, whatever insert returns.
                        flag = true;
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // False for an empty list or when every comment already exists.
        return flag;
    }
}
