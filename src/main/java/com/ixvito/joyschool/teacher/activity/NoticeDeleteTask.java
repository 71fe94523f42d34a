/*
 * Deletes a sent notice on the server and, on success, removes its row from NoticeActivity's list.
 * A loading dialog covers the call. It is shown in onPreExecute, stays up while the background
 * request sends the id held in lastSelected, and is dismissed first in onPostExecute whatever the
 * outcome.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.NoticeApi;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeDeleteTask extends AsyncTask<String, Void, String> {
    final NoticeActivity activity;
    /**
     * List index of the row to remove on success, already shifted by the caller.
     */
    private int position;

    public NoticeDeleteTask(NoticeActivity activity, int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    protected final String doInBackground(String... params) {
        new NoticeApi();
        return NoticeApi.removeNotice(this.activity, this.activity.accessKey,
                this.activity.secretKey, this.activity.lastSelected);
    }

    @Override
    protected final void onPostExecute(String result) {
        DialogUtils.dismissLoadingDialog();
        if (result != null)
            try {
                JSONObject rjson = new JSONObject(result).optJSONObject("result");
                String code = rjson.getString("return_code");
                String msg = rjson.getString("return_msg");
                // Code "0" removes the row and refreshes the adapter. "217" shows the
                // notice_in_expire message. "125" or "121" log out. Any other code shows the
                // server's return_msg. A null result changes nothing, and a JSONException is only
                // printed.
                if (code.equals("0")) {
                    this.activity.notices.remove(this.position);
                    this.activity.adapter.notifyDataSetChanged();
                } else if (code.equals("217")) {
                    ToastUtil.showLong(this.activity,
                            this.activity.getString(R.string.notice_in_expire));
                } else if (code.equals("125") || code.equals("121")) {
                    AppUtils.logout2(this.activity, this.activity.preferenceStore);
                } else
                    ToastUtil.showLong(this.activity, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(this.activity, "");
    }
}
