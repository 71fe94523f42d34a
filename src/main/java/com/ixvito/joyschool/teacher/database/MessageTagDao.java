/*
 * Reads and deletes per-class message tag rows in ixvito_Message_Tag. Each row holds a mobile
 * number, a type and a count. queryTags turns the rows that match a class and type into Progress
 * objects. deleteTag removes rows that match a class, mobile and type.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Progress;

import java.util.ArrayList;

/**
 * Reads and deletes rows of ixvito_Message_Tag.
 */
public final class MessageTagDao {

    public static final byte[] LOCK = new byte[0];
    private DatabaseHelper helper;
    /**
     * Fetched once at construction from the shared helper.
     */
    public SQLiteDatabase db;

    public MessageTagDao(final Context context) {
        helper = DatabaseHelper.getInstance(context);
        db = helper.getWritableDatabase();
    }

    public final ArrayList queryTags(final int classId, final String userType) {
        final ArrayList lists;
        lists = new ArrayList();
        final Cursor cu;
        // The class id is joined into the SQL text, while the user type is passed as a bound
        // argument.
        String sql = "select * from ixvito_Message_Tag WHERE class_id = "
                + classId + " and msg_tag_type = ?";
        cu = db.rawQuery(sql, new String[] {
                String.valueOf(userType)
        });
        while (cu.moveToNext()) {
            final Progress p = new Progress();
            // Progress fields are reused for this row: percent holds class_id, stage holds the
            // mobile number and completed holds msg_tag_count. If nothing matches, the list is
            // empty.
            p.percent = cu.getInt(cu.getColumnIndex("class_id"));
            p.stage = cu.getString(cu.getColumnIndex("msg_tag_mobile"));
            p.completed = cu.getInt(cu.getColumnIndex("msg_tag_count"));
            lists.add(p);
        }
        cu.close();
        return lists;
    }

    /**
     * The table has no key, so every duplicate row that matches all three values is removed in one
     * call. The count returned by delete is discarded.
     */
    public void deleteTag(final int classId, final String mobile, final String userType) {
        String selection = "class_id=? and msg_tag_mobile=? and msg_tag_type=?";
        String[] selectionArgs = {
                String.valueOf(classId), mobile, userType
        };
        db.delete("ixvito_Message_Tag", selection, selectionArgs);

    }
}
