/*
 * Reports use of an app function on a background thread. The one Integer argument is the function
 * id, sent with the stored mobile and access token. The raw server response is the task result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AppApi;

final class ClassFetchTask extends AsyncTask<Integer, Void, String> {
    final MainActivity activity;

    ClassFetchTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Integer... params) {
        new AppApi();
        return AppApi.logFuncUsage(this.activity, this.activity.preferenceStore.getMobile(), this.activity.preferenceStore.getAccessToken(), params[0].intValue());
    }
}
