/*
 * Fetches the latest version info off the main thread. When the server marks the update as forced
 * and its internal version exceeds the running one, it shows a non-cancelable system alert, but
 * only while the app is in front. doInBackground returns either the API response or ResponseJson's
 * no-network text. onPostExecute parses that result on the main thread and wires the dialog's
 * buttons to UpdateConfirmListener and UpdateLaterListener.
 */
package com.ixvito.joyschool.teacher.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.view.WindowManager;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.AppApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.view.AlertDialogBuilder;
import com.ixvito.joyschool.teacher.view.AlertDialogView;

import java.util.List;

import org.json.JSONObject;

final class VersionCheckTask extends AsyncTask {
    final TrafficCounterService service;

    VersionCheckTask(TrafficCounterService trafficCounterService) {
        super();
        this.service = trafficCounterService;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String ret;
        // Without a network the server call is skipped, and the no-network text goes through the
        // same parsing in onPostExecute.
        if (NetworkUtil.isNetworkAvailable(this.service
                .getApplicationContext())) {
            AppApi api = new AppApi();
            ret = api.getOutsideVersion(this.service.getApplicationContext());
        } else {
            ret = ResponseJson
                    .noNetworkResponse(this.service.getApplicationContext());
        }
        return ret;
    }

    @Override
    protected final void onPostExecute(Object ret) {
        String result = (String) ret;
        super.onPostExecute(result);
        if (result != null) {
            try {
                // The expected shape is result.return_code plus data with desc, url, forced,
                // external_ver and internal_ver. Only return_code 0 goes on, and a missing key or
                // bad JSON lands in the catch below, so no dialog appears.
                String messageCode = new JSONObject(result)
                        .getJSONObject("result").getString("return_code");
                if (messageCode.equals("0")) {
                    JSONObject msgObject = new JSONObject(result)
                            .getJSONObject("data");
                    String desc = msgObject.getString("desc");
                    String url = msgObject.getString("url");
                    String forced = msgObject.getString("forced");
                    String externalVersion = msgObject
                            .getString("external_ver");
                    // Stored on the service before the forced check, whatever happens next.
                    this.service.latestInternalVersion = msgObject
                            .getInt("internal_ver");
                    if (forced.equals("1")) {
                        // For example, internalVersion 12 with internal_ver 13 and forced 1 shows
                        // the dialog; internal_ver 12, or forced 0, shows nothing.
                        if (this.service.latestInternalVersion > this.service.internalVersion) {
                            // check if we're running in background
                            ActivityManager am = (ActivityManager) this.service
                                    .getApplicationContext().getSystemService(
                                            Context.ACTIVITY_SERVICE);
                            boolean isBackground = true;
                            List<RunningTaskInfo> taskList = am
                                    .getRunningTasks(1);
                            // An empty task list or another package on top leaves isBackground
                            // true, and then no dialog is shown.
                            if (!taskList.isEmpty()) {
                                ComponentName topActivity = taskList.get(0).topActivity;
                                if (topActivity.getPackageName().equals(
                                        "com.ixvito.joyschool.teacher")) {
                                    isBackground = false;
                                }
                            }
                            if (isBackground == false) {
                                String content = this.service
                                        .getString(R.string.new_version)
                                        + externalVersion + "<br>"
                                        + this.service
                                                .getString(R.string.version_desc)
                                        + "<br> &nbsp;&nbsp;&nbsp;&nbsp;" + desc;
                                // fromHtml turns each <br> into a line break and each &nbsp; into
                                // a non-breaking space that indents the description. toString
                                // keeps that text but drops any styling.
                                CharSequence msg = Html.fromHtml(content);
                                AlertDialogBuilder builder = new AlertDialogBuilder(
                                        this.service.getApplicationContext());
                                builder.title = this.service
                                        .getString(R.string.app_update);
                                builder.message = msg.toString();
                                builder.setPositiveButton(
                                        this.service
                                                .getString(R.string.now_update),
                                        new UpdateConfirmListener(
                                                this.service, url)).setNegativeButton(
                                        this.service
                                                .getString(R.string.later_update),
                                        new UpdateLaterListener(this.service));
                                AlertDialogView dialog = builder.create();
                                // Not cancelable, so the dialog closes only through one of its two
                                // buttons.
                                dialog.setCancelable(false);
                                // The builder holds the application context rather than an
                                // Activity, so the window needs a system alert type to be shown.
                                dialog.getWindow().setType(
                                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                dialog.show();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is prepared before the background call.
     */
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
