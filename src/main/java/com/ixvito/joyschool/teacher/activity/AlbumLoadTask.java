/*
 * Runs one album request for PhotosAlBumActivity in the background and applies the JSON reply to
 * the activity's album list, its local database and its pull-to-refresh layout. The activity's
 * position field chooses between removing and listing, while this task's mode chooses how the
 * reply lands: 0 blocks with a loading dialog, 1 and 2 finish through refreshLayout, 2 appends
 * instead of replacing, and 3 scrolls the grid back to the top. The constructor's position is the
 * list index dropped after a removal succeeds.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.model.Album;
import com.ixvito.joyschool.teacher.parse.AlbumParser;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumLoadTask extends AsyncTask<String, Void, String> {
	final PhotosAlBumActivity activity;
	private int mode;
	private int position;

	public AlbumLoadTask(PhotosAlBumActivity activity, int mode, int position) {
		this.activity = activity;
		this.mode = mode;
		this.position = position;
	}

	private String requestAlbums() {
		try {
			// Every request waits two seconds before the network check, whichever branch follows.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
		String albumsResponse;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// 1 removes the selected albums, anything else lists a page
			if (this.activity.position == 1) {
				new AlbumApi();
				albumsResponse = AlbumApi.removeAlbums(activity,
						activity.userId, activity.token, activity.albumIds);
			} else {
				new AlbumApi();
				albumsResponse = AlbumApi.listAlbums(activity,
						activity.userId, activity.token, activity.currentClassId,
						activity.pageSize, activity.offset);
			}
		} else {
			albumsResponse = ResponseJson.noNetworkResponse(activity);
		}
		return albumsResponse;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestAlbums();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The dialog was only shown for removals or mode 0, so only those dismiss it; modes 1 and
		// 2 instead call refreshLayout.a and refreshLayout.b respectively.
		if (this.activity.position == 1 || mode == 0) {
			DialogUtils.dismissLoadingDialog();
		} else if (mode == 1) {
			this.activity.refreshLayout.a();
		} else if (mode == 2) {
			this.activity.refreshLayout.b();
		}
		if (result == null) {
			return;
		} else {
			try {
				JSONObject resultObject = new JSONObject(result).optJSONObject("result");
				String code = resultObject.getString("return_code");
				String msg = resultObject.getString("return_msg");
				if (code.equals("0")) {
					// After a successful removal the entry at this task's position is dropped and
					// albumIds is cleared, so the next removal starts from an empty list.
					if (this.activity.position == 1) {
						this.activity.albumIds.clear();
						this.activity.albums.remove(position);
						this.activity.showAlbums();
					} else {
						JSONObject jo = new JSONObject(result).optJSONObject("data");
						String albumsStr = jo.getString("album");
						ArrayList<Album> albums = null;
						if (!StringUtil.isBlank(albumsStr)) {
							albums = (ArrayList<Album>) AlbumParser
									.parseAlbums(albumsStr);
						}
						if (albums != null && albums.size() > 0) {
							// A page shorter than pageSize sets refresh mode 2 and a full page
							// sets mode 1; with pageSize 20, a reply of 12 albums gives 2 and one
							// of 20 gives 1.
							if (albums.size() != this.activity.pageSize) {
								this.activity.refreshLayout.setRefreshMode(2);
							} else {
								this.activity.refreshLayout.setRefreshMode(1);
							}
							// Mode 2 appends. Every other mode replaces the in-memory list and
							// this class's database rows before inserting.
							if (mode != 2) {
								this.activity.albums.clear();
								this.activity.database
										.deleteByClassId(this.activity.currentClassId);
							}
							// The same parsed albums go to both the database and the in-memory
							// list.
							this.activity.database.saveAll(albums);
							this.activity.albums.addAll(albums);
							if (mode == 3) {
								this.activity.gridView
										.smoothScrollToPosition(0);
							}
							this.activity.showAlbums();
						} else {
							// An empty or blank page clears the list except on load-more, so an
							// empty last page keeps what is already shown.
							if (mode != 2) {
								this.activity.albums.clear();
								this.activity.showAlbums();
							}
							this.activity.refreshLayout.setRefreshMode(2);
						}
					}
				} else if (code.equals("125")
						|| code.equals("121")) {
					AppUtils.logout2(activity, this.activity.preferenceStore);
				} else if (code.equals("130")) {
					// Code "130" empties the list, resets the stored session through resetSession
					// and shows return_msg.
					this.activity.albums.clear();
					this.activity.showAlbums();
					AppUtils.resetSession(this.activity.preferenceStore);
					ToastUtil.showShort(activity, msg);
				} else {
					// A failed load-more gives its page back, so the next one asks for it again.
					if (mode == 2)
						activity.offset -= activity.pageSize;
					ToastUtil.showShort(activity, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only removals and mode 0 block with a dialog, matching the condition under which
		// onPostExecute dismisses it.
		if (activity.position == 1 || mode == 0) {
			DialogUtils.showLoadingDialog(activity, "");
		}
	}
}
