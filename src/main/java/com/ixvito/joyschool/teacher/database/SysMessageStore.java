/*
 * Saves a list of Message2 system messages into ixvito_sys_msg, adding only those whose sys_msg_id
 * is not already stored. The values are built outside the lock. The id lookups and inserts then
 * run in one transaction under the class's static lock, so the whole list commits or rolls back as
 * one.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvito.joyschool.teacher.model.Message2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("static-access")
public final class SysMessageStore {
	/**
	 * Static monitor shared by every instance of this class only; the other store classes
	 * synchronize on their own.
	 */
	public static final byte[] lock = new byte[0];
	private DatabaseHelper dbHelper;
	public SQLiteDatabase db;

	public SysMessageStore(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
		this.db = this.dbHelper.getWritableDatabase();
	}

	/**
	 * Inserts messages into ixvito_sys_msg, skipping ids already stored. Nothing is reported back,
	 * and an empty list writes nothing.
	 */
	public final void insertSysMessages(List messages) {
		ArrayList dataset = new ArrayList();
		for (int i = 0; i < messages.size(); i++) {
			ContentValues ctv = new ContentValues();
			ctv.put("sys_msg_id",
					((Message2) messages.get(i)).sysMsgId);
			ctv.put("sys_msg_title",
					((Message2) messages.get(i)).title);
			ctv.put("sys_msg_content",
					((Message2) messages.get(i)).content);
			ctv.put("sys_msg_stat",
					((Message2) messages.get(i)).stat);
			ctv.put("sys_msg_client_type",
					((Message2) messages.get(i)).clientType);
			ctv.put("sys_msg_platform",
					((Message2) messages.get(i)).platform);
			ctv.put("sys_msg_ext_ver",
					((Message2) messages.get(i)).extVer);
			ctv.put("sys_msg_create_time",
					((Message2) messages.get(i)).createTime);
			ctv.put("sys_msg_uids",
					((Message2) messages.get(i)).uids);
			ctv.put("sys_msg_classes",
					((Message2) messages.get(i)).classes);
			ctv.put("sys_msg_orgs", ((Message2) messages.get(i)).orgs);
			dataset.add(ctv);
		}
		synchronized (this.lock) {
			db.beginTransaction();
			try {
				int size = dataset.size();
				// only messages whose id is not stored yet are inserted
				for (int j = 0; j < size; j++) {
					String[] selectionArgs = new String[1];
					// getAsString turns the stored id into text for the selection argument.
					selectionArgs[0] = ((ContentValues) dataset
							.get(j)).getAsString("sys_msg_id");
					// Runs inside the open transaction, so a repeated id later in the same list
					// finds the row just inserted and is skipped.
					Cursor cursor = db.query("ixvito_sys_msg",
									null, "sys_msg_id=?", selectionArgs, null,
									null, null);
					boolean exists = false;
					if (cursor != null) {
						int count = cursor.getCount();
						exists = false;
						if (count > 0)
							exists = true;
					}
					cursor.close();
					if (!exists)
						db.insert("ixvito_sys_msg", null,
								(ContentValues) dataset.get(j));
				}
				// Reached only when every lookup and insert succeeded; otherwise finally ends the
				// transaction without this mark and the batch is rolled back.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		}

	}
}
