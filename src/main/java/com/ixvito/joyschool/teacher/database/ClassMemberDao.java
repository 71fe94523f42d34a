/*
 * Keeps the members of each class in ixvito_Class_Member through the shared DatabaseHelper. The
 * lookups filter by class_id, one also by member_uid, and map every row to a Member. saveAll files
 * all given members under one class id and, in one transaction under the static LOCK, inserts only
 * members whose member_id is not stored yet, so existing members keep their old data.
 * deleteByClass clears the members of a class.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员
 */
public final class ClassMemberDao {
    /** 同步锁对象 */
    public static final byte[] LOCK = new byte[0];
    /** 数据库帮助类 */
    private DatabaseHelper helper;
    /** 数据库实例 */
    public SQLiteDatabase database;

    public ClassMemberDao(android.content.Context pContext) {
        helper = DatabaseHelper.getInstance(pContext);
        database = helper.getWritableDatabase();
    }

    /** 根据uid，classId查找 */
    public final Member findByUidAndClass(String uid, int classId) {
        // uid is bound through ?, while classId is an int and is concatenated.
        String sql = "select * from ixvito_Class_Member where member_uid = ? and class_id = "
                + classId;
        Cursor cursor = database.rawQuery(sql, new String[] { uid });
        // Stays null when nothing matches; with several matches the last row wins.
        Member member = null;
        while (cursor.moveToNext()) {
            member = new Member();
            member.memberId = cursor.getString(cursor.getColumnIndex("member_id"));
            member.uid = cursor.getString(cursor.getColumnIndex("member_uid"));
            member.name = cursor.getString(cursor.getColumnIndex("member_name"));
            member.language = cursor.getString(cursor.getColumnIndex("member_language"));
            member.relation = cursor.getString(cursor.getColumnIndex("member_relation"));
            member.state = cursor.getInt(cursor.getColumnIndex("member_state"));
            member.classId = cursor.getInt(cursor.getColumnIndex("class_id"));
            member.studentGender = cursor.getString(cursor.getColumnIndex("member_student_gender"));
            member.studentName = cursor.getString(cursor.getColumnIndex("member_student_name"));
            member.subject = cursor.getString(cursor.getColumnIndex("member_subject"));
            member.type = cursor.getString(cursor.getColumnIndex("member_type"));
            member.avatar = cursor.getString(cursor.getColumnIndex("member_avatar"));
            member.userId = cursor.getString(cursor.getColumnIndex("member_user_id"));
        }
        cursor.close();
        return member;
    }

    /** 根据班级ID查找 */
    public final List findByClass(int id) {
        // Returns an empty list, not null, when the class has no members.
        List<Member> list = new ArrayList<Member>();
        String sql = "select * from ixvito_Class_Member where class_id = " + id;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Member member = new Member();
            member.memberId = cursor.getString(cursor.getColumnIndex("member_id"));
            member.uid = cursor.getString(cursor.getColumnIndex("member_uid"));
            member.name = cursor.getString(cursor.getColumnIndex("member_name"));
            member.language = cursor.getString(cursor.getColumnIndex("member_language"));
            member.relation = cursor.getString(cursor.getColumnIndex("member_relation"));
            member.state = cursor.getInt(cursor.getColumnIndex("member_state"));
            member.classId = cursor.getInt(cursor.getColumnIndex("class_id"));
            member.studentGender = cursor.getString(cursor.getColumnIndex("member_student_gender"));
            member.studentName = cursor.getString(cursor.getColumnIndex("member_student_name"));
            member.subject = cursor.getString(cursor.getColumnIndex("member_subject"));
            member.type = cursor.getString(cursor.getColumnIndex("member_type"));
            member.avatar = cursor.getString(cursor.getColumnIndex("member_avatar"));
            member.userId = cursor.getString(cursor.getColumnIndex("member_user_id"));
            list.add(member);
        }
        cursor.close();
        return list;
    }

    /** 批量增加 */
    public final void saveAll(List pList, int id) {
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        // Each element must be a Member, or the cast throws before the transaction begins.
        for (int i = 0; i < pList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("member_id", ((Member) pList.get(i)).memberId);
            values.put("member_uid", ((Member) pList.get(i)).uid);
            values.put("member_language", ((Member) pList.get(i)).language);
            values.put("member_name", ((Member) pList.get(i)).name);
            // The class id comes from the argument, not from each member's own classId field.
            values.put("class_id", id);
            values.put("member_relation", ((Member) pList.get(i)).relation);
            values.put("member_state", ((Member) pList.get(i)).state);
            values.put("member_student_gender", ((Member) pList.get(i)).studentGender);
            values.put("member_student_name", ((Member) pList.get(i)).studentName);
            values.put("member_subject", ((Member) pList.get(i)).subject);
            values.put("member_type", ((Member) pList.get(i)).type);
            values.put("member_avatar", ((Member) pList.get(i)).avatar);
            values.put("member_user_id", ((Member) pList.get(i)).userId);
            valuesList.add(values);
        }
        synchronized (LOCK) {
            database.beginTransaction();
            try {
                int size = valuesList.size();
                for (int i = 0; i < size; i++) {
                    // member.memberId is filled with getString elsewhere in this class, so the value is
                    // a String and the cast holds.
                    String[] values = new String[] { (String) ((ContentValues) valuesList.get(i))
                            .get("member_id") };
                    // Duplicates are checked by member_id alone, across all classes, so a
                    // member_id already stored under another class is not inserted for this one.
                    Cursor cursor = database.query("ixvito_Class_Member", null, "member_id=?", values,
                            null, null, null);
                    boolean moveToNext = false;
                    if (cursor != null) {
                        moveToNext = cursor.moveToNext();
                    }
                    cursor.close();
                    // true存在 false不存在
                    if (!moveToNext) {
                        database.insert("ixvito_Class_Member", null,
                                (ContentValues) valuesList.get(i));
                    }
                }
                // Commits; an exception before this point rolls back all inserts of this call.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    /** 根据班级id删除 */
    public final void deleteByClass(int id) {
        // Removes only member rows. The class row in ixvito_Class stays.
        String sql = "delete from ixvito_Class_Member where class_id = " + id;
        database.execSQL(sql);
    }
}
