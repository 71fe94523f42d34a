/*
 * Logs use of function id 2632 on a background thread, using the news screen's access and secret
 * keys. The raw server response is the task result.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AppApi;

final class NewsFetchTask extends AsyncTask<Object, Void, String>
{
	final NewsActivity activity;
	NewsFetchTask(NewsActivity activity) {
		this.activity = activity;
	}

	protected final String doInBackground(Object...params)
	{
		new AppApi();
		return AppApi.logFuncUsage(this.activity, this.activity.accessKey, this.activity.secretKey, 2632);
	}
}
