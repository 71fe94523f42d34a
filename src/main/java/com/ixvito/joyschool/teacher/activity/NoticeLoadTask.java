/*
 * Loads one page of notices for the selected class and merges it into NoticeActivity's list. The
 * mode sets both the feedback and the merge: 0 is a first load behind a loading dialog that
 * scrolls to the top, 1 is pull-to-refresh, 2 is load-more and appends, and 3 is a
 * broadcast-triggered reload. Each page is cached per class in classStore. Titles come from a
 * separate body list matched by notice id.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONObject;

import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.model.NoticeEntity;
import com.ixvito.joyschool.teacher.model.StudentDetail;
import com.ixvito.joyschool.teacher.parse.NoticeJsonParser;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

final class NoticeLoadTask extends AsyncTask<Object, Void, String> {
    final NoticeActivity activity;
    /**
     * Expected to be 0 to 3. Any other value skips the dialog and refresh-layout calls and clears
     * like a replacing load, but does not re-add the pending draft.
     */
    int mode;

    public NoticeLoadTask(NoticeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected final String doInBackground(Object... params) {
        String response = "";
        // Without network, a no-network response is built locally in place of the server call and
        // goes through the same parsing.
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            new NoticeApi();
            response = NoticeApi.getNoticeList(this.activity, this.activity.accessKey,
                    this.activity.secretKey, this.activity.selectedClassId, this.activity.offset,
                    this.activity.pageSize);
        } else
            response = ResponseJson.noNetworkResponse(this.activity);
        return response;
    }

    @Override
    protected final void onPostExecute(String response) {
        // Mode 0 closes the dialog opened in onPreExecute; mode 1 calls refreshLayout.a() and mode
        // 2 calls b(), before the response is read.
        if (this.mode == 0)
            DialogUtils.dismissLoadingDialog();
        else if (this.mode == 1)
            this.activity.refreshLayout.a();
        else if (this.mode == 2) {
            this.activity.refreshLayout.b();
        }
        if (response != null)
            try {
                JSONObject rjson = new JSONObject(response).optJSONObject("result");
                String code = rjson.getString("return_code");
                String msg = rjson.getString("return_msg");
                if (code.equals("0")) {
                    JSONObject jobj = new JSONObject(response).optJSONObject("data");
                    String notiStr = jobj.getString("notice");
                    String bodyStr = jobj.getString("body");
                    List<NoticeEntity> notices = null;
                    if (!StringUtil.isBlank(notiStr))
                        notices = NoticeJsonParser.parseNoticeSummaries(notiStr);
                    if ((notices != null) && (notices.size() > 0)) {
                        // A page shorter than pageSize sets refresh mode 2 and a full page sets
                        // mode 1. With pageSize 10, a page of 7 gives 2, and a page of exactly 10
                        // gives 1 even when no more notices follow.
                        if (notices.size() != this.activity.pageSize)
                            this.activity.refreshLayout.setRefreshMode(2);
                        else {
                            this.activity.refreshLayout.setRefreshMode(1);
                        }
                        // Except on load-more, the list and the class's cached rows are cleared
                        // before the page is cached. A replacing load therefore leaves only this
                        // page in the cache, while load-more adds its page to the cached ones.
                        if (this.mode != 2) {
                            this.activity.notices.clear();
                            this.activity.classStore.deleteNoticeSmByClass(
                                    this.activity.selectedClassId);
                        }
                        this.activity.classStore.insertNoticeSms(notices);

                        List<StudentDetail> bodys = null;
                        if (!StringUtil.isBlank(bodyStr)) {
                            bodys = NoticeJsonParser.parseNoticeBodies(bodyStr);
                        }
                        // Each notice takes its title and subtitle from bodies whose score equals
                        // its noticeId. A body whose total matches the activity's classId always
                        // wins, and any other body fills only a still-null title. For notice 5
                        // with bodies (score 5, total 9) and (score 5, total 3) and classId "3",
                        // the second body's title wins in either order. classId must be an integer
                        // string, or parsing throws into the catch below.
                        for (int i = 0; i < notices.size(); ++i) {
                            NoticeEntity noti = (NoticeEntity) notices.get(i);
                            if (bodys != null)
                                for (int j = 0; j < bodys.size(); ++j) {
                                    StudentDetail body = (StudentDetail) bodys.get(j);
                                    if (noti.noticeId == body.score) {
                                        if (body.total == Integer.parseInt(this.activity.classId)) {
                                            noti.title = body.title;
                                            noti.subtitle = body.subtitle;
                                        } else if (noti.title == null) {
                                            noti.title = body.title;
                                            noti.subtitle = body.subtitle;
                                        }
                                    }
                                }
                        }
                        // Replacing loads rebuild the list with the unsent draft, if any, first
                        // and then the page; load-more only appends.
                        if ((this.mode == 0) || (this.mode == 1) || (this.mode == 3)) {
                            this.activity.notices.clear();
                            if (this.activity.pendingNotice != null) {
                                this.activity.notices.add(this.activity.pendingNotice);
                            }
                        }
                        this.activity.notices.addAll(notices);
                        this.activity.adapter.notifyDataSetChanged();
                        // Only the first load scrolls back to the top.
                        if (this.mode == 0)
                            this.activity.listView.setSelection(0);
                    } else {
                        // An empty or missing page clears the list on replacing loads but keeps
                        // the rows already loaded on load-more. Either way it sets refresh mode 2.
                        if ((this.mode != 2)) {
                            this.activity.notices.clear();
                            this.activity.adapter.notifyDataSetChanged();
                        }
                        this.activity.refreshLayout.setRefreshMode(2);
                    }
                } else if (code.equals("125") || code.equals("121")) {
                    AppUtils.logout2(this.activity, this.activity.preferenceStore);
                } else if (code.equals("130")) {
                    this.activity.notices.clear();
                    this.activity.adapter.notifyDataSetChanged();
                    AppUtils.resetSession(this.activity.preferenceStore);
                    ToastUtil.showShort(this.activity, msg);
                } else {
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (this.mode == 2)
                        this.activity.offset -= this.activity.pageSize;
                    // Any other code shows the server message. On load-more, an offset of 20 with
                    // pageSize 10 has already dropped back to 10 above.
                    ToastUtil.showShort(this.activity, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Only the first load shows a dialog; the other modes show none here.
        if (this.mode == 0)
            DialogUtils.showLoadingDialog(this.activity, "");
    }
}
