/*
 * Stores album records in ixvito_album through the writable database of the shared DatabaseHelper.
 * saveAll turns each Album into ContentValues first, then, in one transaction guarded by the
 * static LOCK, inserts only albums whose album_id is not stored yet, leaving existing rows
 * unchanged. deleteByClassId removes every album of one class.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册
 */
public final class AlbumDao {

    /** 同步锁对象 */
    public static final byte[] LOCK = new byte[0];
    /** 数据库帮助类 */
    private DatabaseHelper helper;
    /** 数据库实例 */
    private SQLiteDatabase database;

    /**
     * The database is obtained once here and reused by every method of this instance.
     */
    public AlbumDao(Context pContext) {
        helper = DatabaseHelper.getInstance(pContext);
        database = helper.getWritableDatabase();
    }

    /** 根据班级id删除 */
    public final void deleteByClassId(int id) {
        // The id is an int, so concatenating it can only produce a number in the SQL.
        String sql = "delete from ixvito_album where album_class_id = " + id;
        database.execSQL(sql);
    }

    /* 存入 */
    public final boolean saveAll(List pList) {
        boolean flag = false;
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        // Each element is cast to Album, so any other type throws before the transaction starts.
        for (int i = 0; i < pList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("album_id", ((Album) pList.get(i)).albumId);
            values.put("album_name", ((Album) pList.get(i)).name);
            values.put("album_stat", ((Album) pList.get(i)).stat);
            values.put("album_owner_id", ((Album) pList.get(i)).ownerId);
            values.put("album_type", ((Album) pList.get(i)).albumType);
            values.put("album_class_id", ((Album) pList.get(i)).classId);
            values.put("album_create_time", ((Album) pList.get(i)).createTime);
            values.put("album_update_time", ((Album) pList.get(i)).updateTime);
            values.put("album_desc", ((Album) pList.get(i)).desc);
            values.put("album_cover", ((Album) pList.get(i)).coverPath);
            values.put("album_amount", ((Album) pList.get(i)).photoCount);
            valuesList.add(values);
        }
        // LOCK belongs to this class, so it serializes saveAll calls of AlbumDao only.
        synchronized (LOCK) {
            database.beginTransaction();
            try {
                int size = valuesList.size();
                for (int i = 0; i < size; i++) {
                    String[] values = new String[] { ((ContentValues) valuesList.get(i)).getAsString("album_id") };
                    Cursor cursor = database
                            .query("ixvito_album", null, "album_id=?", values, null, null, null);
                    boolean moveToNext = false;
                    if (cursor != null) {
                        moveToNext = cursor.moveToNext();
                    }
                    cursor.close();
                    // true存在 false不存在
                    if (!moveToNext) {
                        database
                                .insert("ixvito_album", null, (ContentValues) valuesList.get(i));
                        // Set whenever an insert is attempted, whatever insert returns.
                        flag = true;
                    }
                }
                // Reached only if no query threw; otherwise endTransaction rolls back every insert
                // of this call.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        }
        // For example, three albums of which two already exist give true; an empty list or all
        // existing give false.
        return flag;
    }
}
