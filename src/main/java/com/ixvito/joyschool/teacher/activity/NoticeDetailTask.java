/*
 * Loads one notice for NoticeDetailActivity from the local database or from the server, fills the
 * activity's fields and then calls bindNotice. In mode 0 the background step reads the main row.
 * When that row exists, it also reads the bodies, free texts, options and first attachment row,
 * and skips the network. In mode 1, or when no row is found, it calls getNoticeDetail.
 * onPostExecute parses a server reply, saves each non-blank section back to the database and binds
 * the result. Only mode 0 shows and hides the loading dialog; mode 1 is the silent reload used
 * after a reply.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.model.AttachmentEntity;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.parse.NoticeJsonParser;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeDetailTask extends AsyncTask<String, Integer, String> {

    /**
     * This task reads noticeId, noticeDao, the tokens and preferenceStore from the activity, and
     * writes notice, options, choices, replies and attachment back to it.
     */
    final NoticeDetailActivity activity;

    /**
     * 0 tries the local database first and shows the loading dialog; 1 forces a server fetch with
     * no dialog. Any other value leaves activity.notice as it is, so whatever is already set picks
     * the local or the server path.
     */
    private int mode;

    public NoticeDetailTask(NoticeDetailActivity paramNoticeDetailActivity, int paramInt) {
        activity = paramNoticeDetailActivity;
        mode = paramInt;
    }

    /**
     * 通信
     *
     * @param arg0 参数
     * @return 通信结果
     */
    @Override
    protected final String doInBackground(String... arg0) {
        String result = null;
        boolean isConnected = NetworkUtil.isNetworkAvailable(activity);
        if (isConnected) {
            // 取得通知主信息对象
            if (mode == 0) {
                NoticeDao dao = activity.noticeDao;
                // Only the first matching row is used, and noticeId is joined into the SQL as a
                // number.
                Cursor cursor = dao.db.rawQuery("select * from ixvito_Notice_Main WHERE notice_id = "
                        + activity.noticeId, null);
                NoticeEntity notice;
                if (cursor != null && cursor.moveToFirst()) {
                    notice = new NoticeEntity();
                    // Only these columns are copied, so createTime, creatorName and stat are not
                    // set on a notice loaded this way.
                    notice.noticeId = cursor.getInt(cursor.getColumnIndex("notice_id"));
                    notice.classId = cursor.getInt(cursor.getColumnIndex("notice_class_id"));
                    notice.expireDate = cursor.getString(cursor.getColumnIndex("notice_expire_date"));
                    notice.creatorUid = cursor.getString(cursor.getColumnIndex("notice_creator_UID"));
                    notice.noreplyFlag = cursor.getInt(cursor.getColumnIndex("notice_noreply_flag"));
                    notice.authFlag = cursor.getInt(cursor.getColumnIndex("notice_auth_flag"));
                    notice.confirmFlag = cursor.getInt(cursor.getColumnIndex("notice_confirm_flag"));
                    notice.textFlag = cursor.getInt(cursor.getColumnIndex("notice_text_flag"));
                    notice.optFlag = cursor.getInt(cursor.getColumnIndex("notice_opt_flag"));
                    notice.confirmReply = cursor.getInt(cursor.getColumnIndex("notice_confirm_reply"));
                    notice.authReply = cursor.getInt(cursor.getColumnIndex("notice_auth_reply"));
                    notice.textReply = cursor.getString(cursor.getColumnIndex("notice_text_reply"));
                    notice.attachFlag = cursor.getInt(cursor.getColumnIndex("notice_attach_flag"));
                } else {
                    // No row means the server path below is taken.
                    notice = null;
                }
                cursor.close();
                activity.notice = notice;
            } else if (mode == 1) {
                // Clearing the notice forces the server call even when the row is stored locally.
                activity.notice = null;
            }

            // 数据库中不存在时从接口取得
            if (activity.notice == null) {
                NoticeApi api = new NoticeApi();
                result = api.getNoticeDetail(activity, activity.accessToken, activity.sessionKey,
                        activity.noticeId);
            } else {
                // 取得选项
                activity.options = activity.noticeDao.queryBodies(activity.noticeId);

                // 取得选择
                activity.choices = activity.noticeDao.queryFreeTexts(activity.noticeId);

                // 取得反馈
                activity.replies = activity.noticeDao.queryOptionsByNotice(activity.noticeId);

                // 取得附件
                NoticeDao dao = activity.noticeDao;
                // Only the first attachment row for the notice is read, so the activity holds at
                // most one attachment, and null when there is no row.
                Cursor cursor = dao.db.rawQuery("select * from ixvito_Notice_attach WHERE notice_id = "
                        + activity.noticeId, null);
                AttachmentEntity attach = null;
                if (cursor != null && cursor.moveToFirst()) {
                    attach = new AttachmentEntity();
                    attach.noticeId = cursor.getInt(cursor.getColumnIndex("notice_id"));
                    attach.attachOrder = cursor.getInt(cursor.getColumnIndex("attach_order"));
                    attach.filename = cursor.getString(cursor.getColumnIndex("attach_filename"));
                    attach.fileUrl = cursor.getString(cursor.getColumnIndex("attach_fileurl"));
                    attach.fileType = cursor.getString(cursor.getColumnIndex("attach_filetype"));
                    attach.fileSize = cursor.getString(cursor.getColumnIndex("attach_filesize"));
                    attach.savePath = cursor.getString(cursor.getColumnIndex("attach_filesavepath"));
                    attach.isDownload = cursor.getInt(cursor.getColumnIndex("attach_isdownload"));
                }
                cursor.close();
                activity.attachment = attach;

                // The local path returns ResponseJson.failureCode22() instead of calling the
                // server. In onPostExecute only code "0" writes to the database, and code "22"
                // just calls bindNotice.
                result = ResponseJson.failureCode22();
            }
        } else {
            // Without a network the canned reply is handled by the same code checks as a server
            // reply.
            result = ResponseJson.noNetworkResponse(activity);
        }

        return result;
    }

    /**
     * 后处理
     *
     * @param result 通信结果
     */
    @Override
    protected final void onPostExecute(String result) {
        // Only mode 0 showed the dialog in onPreExecute, so only mode 0 dismisses it here.
        if (mode == 0) {
            DialogUtils.dismissLoadingDialog();
        }

        if (result != null) {
            JSONObject object;
            try {
                // return_code and return_msg are read with getString, so a missing key throws
                // JSONException; the catch only logs it and bindNotice is not called.
                object = new JSONObject(result).optJSONObject("result");
                String code = object.getString("return_code");
                String message = object.getString("return_msg");

                if (code.equals("0")) {
                    // 解析数据
                    object = new JSONObject(result).optJSONObject("data");
                    // 通知主信息
                    String notice = object.getString("notice");
                    // 选项
                    String bodies = object.getString("body");
                    // 反馈
                    String opts = object.getString("opt");
                    // 选择
                    String freetexts = object.getString("freetext");
                    // 附件
                    String attach = object.getString("attach");

                    // 确认回复结果
                    int confirmReplyResult = object.getInt("confirm_reply_result");

                    // 鉴权回复结果
                    int authReplyResult = object.getInt("auth_reply_result");

                    // 文本回复结果
                    String freetextReplyResult = object.getString("freetext_reply_result");

                    // All eight data keys are read before anything is written, so any missing one
                    // aborts the whole save through the JSONException catch. This list wraps the
                    // single parsed notice for insertNoticeSms.
                    List<NoticeEntity> noticeSms = new ArrayList<NoticeEntity>();

                    // 通知主信息
                    if (!StringUtil.isBlank(notice)) {
                        // The three reply results from data are passed in together with the class
                        // id taken from preferences.
                        activity.notice = NoticeJsonParser.parseNoticeSummary(notice, activity
                                        .preferenceStore.getClassId(), confirmReplyResult, authReplyResult,
                                freetextReplyResult);

                        // onPostExecute runs on the UI thread, so this database work and the
                        // writes below run there too.
                        NoticeDao dao = activity.noticeDao;
                        NoticeEntity entity = activity.notice;
                        ContentValues values = new ContentValues();
                        // Every column is filled for an insert, but the update branches below
                        // change only the reply columns.
                        values.put("notice_id", Integer.valueOf(entity.noticeId));
                        values.put("notice_state", Integer.valueOf(entity.stat));
                        values.put("notice_create_time", entity.createTime);
                        values.put("notice_expire_date", entity.expireDate);
                        values.put("notice_creator_name", entity.creatorName);
                        values.put("notice_creator_UID", entity.creatorUid);
                        values.put("notice_class_id", Integer.valueOf(entity.classId));
                        values.put("notice_noreply_flag", Integer.valueOf(entity.noreplyFlag));
                        values.put("notice_confirm_flag", Integer.valueOf(entity.confirmFlag));
                        values.put("notice_auth_flag", Integer.valueOf(entity.authFlag));
                        values.put("notice_text_flag", Integer.valueOf(entity.textFlag));
                        values.put("notice_opt_flag", Integer.valueOf(entity.optFlag));
                        values.put("notice_confirm_reply", Integer.valueOf(entity.confirmReply));
                        values.put("notice_auth_reply", Integer.valueOf(entity.authReply));
                        values.put("notice_text_reply", entity.textReply);
                        values.put("notice_attach_flag", Integer.valueOf(entity.attachFlag));
                        // Writers on the shared database serialize on NoticeDao.LOCK. The
                        // transaction keeps the existence check and the write together.
                        synchronized (NoticeDao.LOCK) {
                            dao.db.beginTransaction();
                            // Example: for notice 7 already stored with a blank textReply, only
                            // notice_confirm_reply and notice_auth_reply are rewritten. A
                            // non-blank textReply is written as well, bound as a parameter so its
                            // text needs no quoting.
                            if (!dao.existsRow("notice_id", entity.noticeId, "ixvito_Notice_Main")) {
                                dao.db.insert("ixvito_Notice_Main", null, values);
                            } else if (StringUtil.isBlank(entity.textReply)) {
                                dao.db.execSQL("update ixvito_Notice_Main set \"notice_confirm_reply\" = "
                                        + entity.confirmReply + ",\"notice_auth_reply\" = " + entity.authReply
                                        + " where \"notice_id\" = " + entity.noticeId);
                            } else {
                                dao.db.execSQL("update ixvito_Notice_Main set \"notice_confirm_reply\" = "
                                        + entity.confirmReply + ",\"notice_auth_reply\" = " + entity.authReply
                                        + ",\"notice_text_reply\" = ? where \"notice_id\" = " + entity.noticeId,
                                        new Object[] {entity.textReply});
                            }
                            dao.db.setTransactionSuccessful();
                            dao.db.endTransaction();
                        }

                        noticeSms.add(activity.notice);

                        // insertNoticeSms receives the one-element list holding the notice just
                        // saved.
                        activity.noticeDao.insertNoticeSms(noticeSms);
                    }

                    // 选项
                    if (!StringUtil.isBlank(bodies)) {
                        // options come from body, choices from freetext and replies from opt, the
                        // same pairing doInBackground uses when reading them back. A blank section
                        // leaves the field as it was.
                        activity.options = NoticeJsonParser.parseNoticeBodies(bodies);
                        activity.noticeDao.saveBodies(activity.options);
                    }

                    // 选择
                    if (!StringUtil.isBlank(freetexts)) {
                        activity.choices = NoticeJsonParser.parseNoticeFreetexts(freetexts);
                        activity.noticeDao.saveFreeTexts(activity.choices);
                    }

                    // 反馈
                    if (!StringUtil.isBlank(opts)) {
                        activity.replies = NoticeJsonParser.parseNoticeOptions(opts);
                        activity.noticeDao.saveOptions(activity.replies);
                    }

                    // 附件
                    if (!StringUtil.isBlank(attach)) {
                        // parseNoticeFiles yields a single attachment, matching the one row read
                        // per notice.
                        activity.attachment = NoticeJsonParser.parseNoticeFiles(attach,
                                activity.noticeId);

                        NoticeDao dao = activity.noticeDao;
                        AttachmentEntity file = activity.attachment;
                        ContentValues values = new ContentValues();
                        values.put("notice_id", Integer.valueOf(file.noticeId));
                        values.put("attach_order", Integer.valueOf(file.attachOrder));
                        values.put("attach_filename", file.filename);
                        values.put("attach_fileurl", file.fileUrl);
                        values.put("attach_filetype", file.fileType);
                        values.put("attach_filesize", file.fileSize);
                        values.put("attach_filesavepath", file.savePath);
                        values.put("attach_isdownload", Integer.valueOf(file.isDownload));
                        synchronized (NoticeDao.LOCK) {
                            dao.db.beginTransaction();
                            String[] args = {String.valueOf(file.noticeId)};
                            // As with the main row, the existence check and the write share one
                            // transaction under the lock.
                            Cursor cursor = dao.db.query("ixvito_Notice_attach", null, "notice_id=?", args,
                                    null, null, null);
                            boolean found = cursor != null && cursor.moveToNext();
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (!found) {
                                dao.db.insert("ixvito_Notice_attach", null, values);
                            } else {
                                // An existing row keeps its name, URL, type and size. Only the
                                // save path, bound as a parameter, and the download flag are
                                // replaced.
                                dao.db.execSQL("update ixvito_Notice_attach set \"attach_filesavepath\" = ?"
                                        + ",\"attach_isdownload\" = " + file.isDownload
                                        + " where \"notice_id\" = " + file.noticeId,
                                        new Object[] {file.savePath});
                            }
                            dao.db.setTransactionSuccessful();
                            dao.db.endTransaction();
                        }
                    }

                    // Binding comes after all saves, so the view sees every field this reply set.
                    activity.bindNotice();
                } else if (code.equals("22")) {
                    // Code "22" binds what doInBackground loaded from the database and writes
                    // nothing.
                    activity.bindNotice();
                } else if (code.equals("125") || code.equals("121")) {
                    // Codes 125 and 121 pass the activity and preference store to AppUtils.logout2
                    // instead of binding.
                    AppUtils.logout2(activity, activity.preferenceStore);
                } else {
                    // Any other code shows return_msg and leaves the view unbound.
                    ToastUtil.showShort(activity, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示进度条
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Mode 1 runs without a dialog, so a reload started from another task's onPostExecute
        // shows none.
        if (mode == 0) {
            DialogUtils.showLoadingDialog(activity, "");
        }
    }

}
