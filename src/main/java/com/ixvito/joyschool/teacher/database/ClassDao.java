/*
 * Reads and writes class records in ixvito_Class through the writable database of the shared
 * DatabaseHelper. findById and findAll map each row column by column to a ClassInfo. saveAll
 * writes a batch in one transaction under the static LOCK, deleting any row with the same class_id
 * before inserting, so saving again refreshes the stored data. delete removes one class by id.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级
 */
public final class ClassDao {
    /** 同步锁对象 */
    public static final byte[] LOCK = new byte[0];
    /** 数据库帮助类 */
    private DatabaseHelper helper;
    /** 数据库实例 */
    public SQLiteDatabase database;

    /**
     * Public so other code can run statements on the same connection.
     */
    public ClassDao(android.content.Context pContext) {
        helper = DatabaseHelper.getInstance(pContext);
        database = helper.getWritableDatabase();
    }

    /** 根据班级id查询 */
    public final ClassInfo findById(int id) {
        // Stays null when no row has this class_id.
        ClassInfo classInfo = null;
        String sql = "select * from ixvito_Class WHERE class_id = " + id;
        Cursor cursor = database.rawQuery(sql, null);
        // If several rows share the class_id, the last one read is returned.
        while (cursor.moveToNext()) {
            classInfo = new ClassInfo();
            classInfo.classId = cursor.getInt(cursor.getColumnIndex("class_id"));
            classInfo.className = cursor.getString(cursor.getColumnIndex("class_name"));
            classInfo.grade = cursor.getString(cursor.getColumnIndex("class_grade"));
            classInfo.masterName = cursor.getString(cursor.getColumnIndex("class_master_name"));
            // Same column literal as in saveAll, so reads and writes stay on one column name.
            classInfo.masterMobile = cursor.getString(cursor.getColumnIndex("class_master_PHONE"));
            classInfo.orgId = cursor.getInt(cursor.getColumnIndex("class_org_id"));
            classInfo.schoolName = cursor.getString(cursor.getColumnIndex("class_org_name"));
            classInfo.startDate = cursor.getString(cursor.getColumnIndex("class_start_date"));
            classInfo.endDate = cursor.getString(cursor.getColumnIndex("class_end_date"));
            classInfo.districtCode = cursor.getString(cursor.getColumnIndex("class_district_code"));
            classInfo.groupId = cursor.getString(cursor.getColumnIndex("class_group_id"));
            classInfo.orgType = cursor.getString(cursor.getColumnIndex("class_org_type"));
        }
        cursor.close();
        return classInfo;
    }

    /** 查询全部 */
    public final List findAll() {
        // An empty table gives an empty list, not null.
        List<ClassInfo> list = new ArrayList<ClassInfo>();
        String sql = "select * from ixvito_Class";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ClassInfo classInfo = new ClassInfo();
            classInfo.classId = cursor.getInt(cursor.getColumnIndex("class_id"));
            classInfo.className = cursor.getString(cursor.getColumnIndex("class_name"));
            classInfo.grade = cursor.getString(cursor.getColumnIndex("class_grade"));
            classInfo.masterName = cursor.getString(cursor.getColumnIndex("class_master_name"));
            classInfo.masterMobile = cursor.getString(cursor.getColumnIndex("class_master_PHONE"));
            classInfo.orgId = cursor.getInt(cursor.getColumnIndex("class_org_id"));
            classInfo.schoolName = cursor.getString(cursor.getColumnIndex("class_org_name"));
            classInfo.startDate = cursor.getString(cursor.getColumnIndex("class_start_date"));
            classInfo.endDate = cursor.getString(cursor.getColumnIndex("class_end_date"));
            classInfo.districtCode = cursor.getString(cursor.getColumnIndex("class_district_code"));
            classInfo.groupId = cursor.getString(cursor.getColumnIndex("class_group_id"));
            classInfo.orgType = cursor.getString(cursor.getColumnIndex("class_org_type"));
            list.add(classInfo);
        }
        cursor.close();
        return list;
    }

    /** 批量插入 */
    public final void saveAll(List pList) {
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        // Each element must be a ClassInfo, or the cast throws before the transaction begins.
        for (int i = 0; i < pList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("class_id", ((ClassInfo) pList.get(i)).classId);
            values.put("class_name", ((ClassInfo) pList.get(i)).className);
            values.put("class_grade", ((ClassInfo) pList.get(i)).grade);
            values.put("class_org_id", ((ClassInfo) pList.get(i)).orgId);
            values.put("class_org_name", ((ClassInfo) pList.get(i)).schoolName);
            values.put("class_master_name", ((ClassInfo) pList.get(i)).masterName);
            values.put("class_master_PHONE", ((ClassInfo) pList.get(i)).masterMobile);
            values.put("class_start_date", ((ClassInfo) pList.get(i)).startDate);
            values.put("class_end_date", ((ClassInfo) pList.get(i)).endDate);
            values.put("class_district_code", ((ClassInfo) pList.get(i)).districtCode);
            values.put("class_group_id", ((ClassInfo) pList.get(i)).groupId);
            values.put("class_org_type", ((ClassInfo) pList.get(i)).orgType);
            valuesList.add(values);
        }
        synchronized (LOCK) {
            database.beginTransaction();
            try {
                int size = valuesList.size();
                for (int i = 0; i < size; i++) {
                    // class_id was put from the int field above, so the stored value is never null
                    // here and unboxes safely.
                    int classID = ((ContentValues) valuesList.get(i)).getAsInteger("class_id");
                    String[] values = new String[] { String.valueOf(classID) };
                    Cursor cursor = database.query("ixvito_Class", null, "class_id=?", values, null, null,
                            null);
                    boolean moveToNext = false;
                    if (cursor != null) {
                        moveToNext = cursor.moveToNext();
                    }
                    cursor.close();
                    // true存在 false不存在
                    if (!moveToNext) {
                        // A new class_id is inserted directly.
                        database.insert("ixvito_Class", null, (ContentValues) valuesList.get(i));
                    } else {
                        // An existing row is deleted and reinserted, so all columns take the new
                        // values; saving class 7 twice leaves one row holding the second call's
                        // data.
                        String sql = "delete from ixvito_Class where class_id=" + classID;
                        database.execSQL(sql);
                        database.insert("ixvito_Class", null, (ContentValues) valuesList.get(i));
                    }
                }
                // Commits the batch; an exception before this point rolls back every change of
                // this call.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

        }
    }

    /** 清空全部数据 */
    public final void deleteAll() {
        // Removes every class row. Rows in ixvito_Class_Member are not touched here and need
        // deleteByClass separately.
        String sql = "delete from ixvito_Class";
        database.execSQL(sql);
    }

    /** 根据班级id删除 */
    public final void delete(int id) {
        // Removes only the class row; member rows in ixvito_Class_Member stay.
        String sql = "delete from ixvito_Class where class_id = " + id;
        database.execSQL(sql);
    }
}
