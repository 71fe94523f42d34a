/*
 * Opens the city-region SQLite database kept in the app's databases folder, copying it from a
 * bundled raw resource the first time. A caller builds it with a Context, calls open(), reads the
 * package-visible database field and later calls close(). openDatabase creates the parent folder
 * if needed, streams the resource into the target file in 1K chunks, deletes a partly written file
 * when the copy fails, and opens the result. Any exception is printed and makes open() leave
 * database null.
 */
package com.ixvito.joyschool.teacher.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixvito.joyschool.teacher.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市数据库
 */
public final class CityDatabase {

    /** 数据库存放路径 */
    public final static String databaseDir = "/data"
            + Environment.getDataDirectory().getAbsolutePath()
            + "/com.ixvito.joyschool.teacher/databases";
    /** 数据库实例 */
    SQLiteDatabase database;
    /** 缓存区大小：1K */
    private final int bufferSize = 1024;

    /**
     * Used both to resolve the database path and to open the raw resource.
     */
    private Context context;
    /**
     * Set by openDatabase to the target file so a failed copy can delete it.
     */
    private File dbFile = null;

    public CityDatabase(Context context) {
        this.context = context;
    }

    /** 打开数据库 */
    public final void open() {
        // Each call reopens the same file in the app's databases folder. openDatabase copies the
        // bundled resource there only when no file exists yet.
        database = openDatabase(context.getDatabasePath("xxt.db").getPath());
    }

    /** 关闭数据库 */
    public final void close() {
        // Null when open() was never called or openDatabase failed, so close is then a no-op.
        if (database != null) {
            database.close();
        }
    }

    /**
     * 打开数据库，不存在时先从资源文件复制
     * @param dbFile
     *            数据库的路径
     */
    private SQLiteDatabase openDatabase(String dbFile) {
        SQLiteDatabase database = null;
        try {
            // Only the last missing folder level is created, since mkdir does not make parents.
            File tempFile = new File(dbFile).getParentFile();
            if (!tempFile.exists()) {
                tempFile.mkdir();
            }
            this.dbFile = new File(dbFile);
            // The copy runs only when no file exists, so an existing file is reused as it is.
            if (!this.dbFile.exists()) {
                InputStream is = context.getResources().openRawResource(R.raw.xxt);
                FileOutputStream fos = null;
                boolean copied = false;
                try {
                    // 以输出流写到用户data目录
                    fos = new FileOutputStream(dbFile);
                    byte[] buffer = new byte[bufferSize];
                    int count = 0;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                        fos.flush();
                    }
                    fos.close();
                    // Set only after every chunk is written and the stream closed, so the finally
                    // block can tell a full copy from a partial one.
                    copied = true;
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        // A partial file is removed so the next open() retries the copy instead of
                        // opening a truncated database.
                        if (!copied) {
                            this.dbFile.delete();
                        }
                        is.close();
                    }
                }
            }
            this.database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            database = this.database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null whenever any step above threw.
        return database;
    }
}
