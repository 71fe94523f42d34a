/*
 * Sends an album rename to the server in the background, using the ids and albumName stored on
 * PhotoUpdateAlbumName, then handles the JSON reply on the main thread. Unlike album creation it
 * shows no loading dialog.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AlbumUpdateTask extends AsyncTask<String, Void, String> {
	final PhotoUpdateAlbumName activity;

	AlbumUpdateTask(PhotoUpdateAlbumName activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		String albumUpdateResponse;
		// Without a network, a locally built no-network response goes through the same parsing as
		// a server reply.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			new AlbumApi();
			albumUpdateResponse = AlbumApi.updateAlbum(activity,
					activity.userId, activity.token, activity.ownerId,
					activity.albumId, activity.currentClassId, activity.albumName);
		} else {
			albumUpdateResponse = ResponseJson.noNetworkResponse(activity);
		}
		return albumUpdateResponse;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null reply is ignored and the screen stays open.
		if (result == null) {
			return;
		} else {
			try {
				JSONObject resultObject = new JSONObject(result)
						.optJSONObject("result");
				String code = resultObject.getString("return_code");
				String msg = resultObject.getString("return_msg");
				if (code.equals("0")) {
					// Success sets the static refreshAlbums flag on PhotosAlBumActivity rather
					// than an activity result, then closes this screen.
					PhotosAlBumActivity.refreshAlbums = true;
					activity.finish();
				} else if (code.equals("125")
						|| code.equals("121")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					ToastUtil.showShort(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
