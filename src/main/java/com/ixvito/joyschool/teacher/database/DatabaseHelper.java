/*
 * Creates, upgrades and empties the app's local SQLite schema of twenty tables for classes,
 * members, notices and their parts, notice drafts, message tags, attachments, system messages,
 * albums, leave requests and dates, scores, homework and comments. The first call to getInstance
 * builds a static helper, and every later call returns that same object. clearAllTables deletes
 * the rows but keeps the tables. onUpgrade drops every table and rebuilds the schema through
 * onCreate, so any version change throws away all locally stored rows.
 */
package com.ixvito.joyschool.teacher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single helper for the file "ixvito.db". Every DAO obtains it through getInstance, so they all
 * share one open database.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /** The instance. */
    private static DatabaseHelper instance;
    
    /**
     * Instantiates a new database helper.
     * 
     * @param context
     *            the context
     */
    private DatabaseHelper(final Context context) {
        // Schema version 13 goes to SQLiteOpenHelper. When a device holds a file with a different
        // version, onUpgrade runs the next time the database is opened, and that wipes all local
        // data.
        super(context, "ixvito.db", null, 13);
    }
    
    /**
     * Gets the single instance of DatabaseHelper.
     * 
     * @param context
     *            the context
     * @return single instance of DatabaseHelper
     */
    public static DatabaseHelper getInstance(final Context context) {
        // Lazy creation: the helper is built on the first call and returned unchanged after that.
        // Later calls ignore their context argument.
        if (null == instance) {
            // The application context is stored instead of the caller's context, so the static
            // helper does not keep a reference to whichever component asked first.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads the static instance directly, so getInstance must have run before this. Each DELETE
     * runs as its own statement with no surrounding transaction. If one statement fails midway,
     * the tables already emptied stay empty.
     */
    public static void clearAllTables(){
        SQLiteDatabase db = instance.getWritableDatabase();
        // The tables listed here match those created in onCreate. A table added there must also be
        // added here, or clearAllTables will leave its rows in place.
        db.execSQL("DELETE FROM ixvito_Class");
        db.execSQL("DELETE FROM ixvito_Class_Member");
        db.execSQL("DELETE FROM ixvito_Notice_Main");
        db.execSQL("DELETE FROM ixvito_Notice_body");
        db.execSQL("DELETE FROM ixvito_Notice_opt");
        db.execSQL("DELETE FROM ixvito_Notice_free");
        db.execSQL("DELETE FROM ixvito_Temp_Notice_body");
        db.execSQL("DELETE FROM ixvito_Temp_Notice_free");
        db.execSQL("DELETE FROM ixvito_Temp_Notice_opt");
        db.execSQL("DELETE FROM ixvito_Temp_Notice_Main");
        db.execSQL("DELETE FROM ixvito_Message_Tag");
        db.execSQL("DELETE FROM ixvito_Notice_attach");
        db.execSQL("DELETE FROM ixvito_sys_msg");
        db.execSQL("DELETE FROM ixvito_album");
        db.execSQL("DELETE FROM ixvito_leave");
        db.execSQL("DELETE FROM ixvito_leave_date");
        db.execSQL("DELETE FROM ixvito_notice_sm");
        db.execSQL("DELETE FROM ixvito_score");
        db.execSQL("DELETE FROM ixvito_homework");
        db.execSQL("DELETE FROM ixvito_comment");
    }
    
    /**
     * On create.
     * 
     * @param db
     *            the db
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Runs only when the database file does not exist yet, or from onUpgrade. The tables with
        // no primary key (ixvito_Class, ixvito_Class_Member, ixvito_Message_Tag,
        // ixvito_leave_date, ixvito_notice_sm) accept duplicate rows, so the DAOs check for an
        // existing row before inserting.
        db.execSQL("CREATE TABLE ixvito_Class (class_id integer ,class_name text,class_grade text,class_master_name text,class_master_PHONE text,class_org_id integer,class_org_name text,class_start_date text,class_district_code text,class_group_id text,class_org_type text,class_end_date text);");
        db.execSQL("CREATE TABLE ixvito_Class_Member (member_id text ,member_uid text,member_name text,member_type text,class_id integer,member_user_id text,member_student_name text,member_student_gender text,member_relation text,member_language text,member_subject text,member_avatar text,member_state text);");
        // notice_id is a plain integer primary key with no autoincrement, so the server's notice
        // id is used as the row key.
        db.execSQL("CREATE TABLE ixvito_Notice_Main (notice_id integer primary key ,notice_state integer,notice_create_time text,notice_expire_date text,notice_creator_UID integer,notice_creator_name text,notice_class_id integer,notice_noreply_flag integer,notice_confirm_flag integer,notice_auth_flag integer,notice_text_flag integer,notice_opt_flag integer,notice_attach_flag integer,notice_confirm_reply integer,notice_auth_reply integer,notice_text_reply text);");
        // body_id is declared autoincrement, but NoticeDao.saveBodies supplies body_id itself, so
        // those rows keep the ids from the model.
        db.execSQL("CREATE TABLE ixvito_Notice_body (body_id integer primary key autoincrement,notice_id integer,notice_title text,notice_content text,body_language integer);");
        db.execSQL("CREATE TABLE ixvito_Notice_opt (item_id integer primary key autoincrement,notice_id integer,opt_type integer,opt_language integer,opt_name text,opt_order integer,opt_id integer,item_reply integer,item_name text,item_order integer);");
        db.execSQL("CREATE TABLE ixvito_Notice_free (freetext_id integer primary key autoincrement,notice_id integer,freetext_language integer,freetext_title text);");
        // Keyed by class_id, so this table holds at most one notice draft per class. The Temp
        // body, free and opt tables link to it through class_id.
        db.execSQL("CREATE TABLE ixvito_Temp_Notice_Main (class_id integer primary key ,notice_expire_date text,notice_creator_UID text,notice_noreply_flag integer,notice_confirm_flag integer,notice_auth_flag integer,notice_text_flag integer,notice_attach_flag integer,notice_attach_path text,notice_opt_flag integer);");
        db.execSQL("CREATE TABLE ixvito_Temp_Notice_body (_id integer primary key autoincrement,class_id integer ,body_language integer,notice_title text,notice_content text);");
        db.execSQL("CREATE TABLE ixvito_Temp_Notice_free (_id integer primary key autoincrement,class_id integer ,freetext_language integer ,freetext_title text);");
        db.execSQL("CREATE TABLE ixvito_Temp_Notice_opt (_id integer primary key autoincrement,opt_type integer,class_id integer,opt_language integer,opt_name text,opt_order integer,item_name text,item_order integer);");
        db.execSQL("CREATE TABLE ixvito_Message_Tag (class_id integer ,msg_tag_mobile text,msg_tag_type text,msg_tag_count integer);");
        // notice_id is the primary key, so only one attachment row can exist for each notice.
        db.execSQL("CREATE TABLE ixvito_Notice_attach (notice_id integer primary key ,attach_order integer,attach_filename text,attach_fileurl text,attach_filetype text,attach_filesize text,attach_filesavepath text,attach_isdownload integer);");
        db.execSQL("CREATE TABLE ixvito_sys_msg (sys_msg_id text primary key ,sys_msg_title text  ,sys_msg_content text ,sys_msg_stat text ,sys_msg_client_type text ,sys_msg_platform text ,sys_msg_ext_ver text ,sys_msg_create_time text ,sys_msg_uids text ,sys_msg_classes text ,sys_msg_orgs text);");
        
        db.execSQL("CREATE TABLE ixvito_album (album_id text primary key ,album_name text ,album_stat text ,album_owner_id text ,album_type text ,album_class_id text ,album_create_time text ,album_update_time text ,album_desc text ,album_cover text ,album_amount text );");
        
        db.execSQL("CREATE TABLE ixvito_leave (leave_id text primary key ,leave_class_id text ,leave_applicant text ,leave_type text ,leave_days text ,leave_descride text ,leave_create_time text ,leave_stat text ,leave_total text );");
        
        // Has no key. Rows link to ixvito_leave because leave_date_id is given the parent's
        // leave_id, as LeaveDao.insertLeaveDates does.
        db.execSQL("CREATE TABLE ixvito_leave_date (leave_date_id text ,leave_date_class_id text ,leave_date_data text ,leave_date_type text );");
        
        // Pairs a notice id with a class id. NoticeDao.insertNoticeSms checks for both values
        // together before inserting.
        db.execSQL("CREATE TABLE ixvito_notice_sm (notice_id integer ,notice_class_id integer );");
        db.execSQL("CREATE TABLE ixvito_score (score_id integer primary key ,score_class_id integer ,score_title text ,score_create_time text ,score_effect_time text );");
        db.execSQL("CREATE TABLE ixvito_homework (homework_id text primary key ,homework_class_id integer ,homwork_notice_id text ,homework_subject_id text ,homework_subject_name text );");
        db.execSQL("CREATE TABLE ixvito_comment (COMMENT_ID integer primary key ,COMMENT_CLASS_ID integer ,COMMENT_CONTENT text ,COMMENT_MARK_AVG text ,COMMENT_TARGET_NAME text ,COMMENT_TARGET_USER text ,COMMENT_FROM_MEMBER text ,COMMENT_FROM_USER text ,COMMENT_CREATE_TIME text ,COMMENT_ANONYMOUS integer );");
    }
    
    /**
     * Only delegates to the superclass. There is no extra setup when the database opens.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * On upgrade.
     * 
     * @param db
     *            the db
     * @param oldVersion
     *            the old version
     * @param newVersion
     *            the new version
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // oldVersion and newVersion are ignored: whatever the starting version, every table is
        // dropped. IF EXISTS keeps the step from failing when an older schema lacked a table.
        db.execSQL("DROP TABLE IF EXISTS ixvito_Class");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Class_Member");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Notice_Main");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Notice_body");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Notice_opt");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Notice_free");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Temp_Notice_body");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Temp_Notice_free");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Temp_Notice_opt");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Temp_Notice_Main");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Message_Tag");
        db.execSQL("DROP TABLE IF EXISTS ixvito_Notice_attach");
        db.execSQL("DROP TABLE IF EXISTS ixvito_sys_msg");
        db.execSQL("DROP TABLE IF EXISTS ixvito_album");
        db.execSQL("DROP TABLE IF EXISTS ixvito_leave");
        db.execSQL("DROP TABLE IF EXISTS ixvito_leave_date");
        db.execSQL("DROP TABLE IF EXISTS ixvito_notice_sm");
        db.execSQL("DROP TABLE IF EXISTS ixvito_score");
        db.execSQL("DROP TABLE IF EXISTS ixvito_homework");
        db.execSQL("DROP TABLE IF EXISTS ixvito_comment");
        // Rebuilds the whole current schema. SQLiteOpenHelper runs this callback inside its
        // upgrade transaction, so the drops and creates commit together.
        onCreate(db);
    }
}
