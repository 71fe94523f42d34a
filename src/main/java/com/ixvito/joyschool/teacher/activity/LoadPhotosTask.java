/*
 * Fetches one page of album photos for PhotoPicturesActivity and merges it into the activity's
 * photos list. The request uses the activity's albumId, classId, pageSize and offset. mode picks
 * the indicator: 0 shows and hides a loading dialog, 1 ends a pull-to-refresh, 2 ends a load-more,
 * and any other value, such as the 3 used after uploads, shows none. On success the page replaces
 * the list, except in mode 2, where it is appended.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AlbumApi;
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

final class LoadPhotosTask extends AsyncTask
{
  final PhotoPicturesActivity activity;
  // 0: first load with dialog, 1: pull to refresh, 2: load more
  int mode;

  public LoadPhotosTask(PhotoPicturesActivity paramPhotoPicturesActivity, int paramInt)
  {
    this.activity = paramPhotoPicturesActivity;
    this.mode = paramInt;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // Without a network the API is not called; ResponseJson.noNetworkResponse is returned instead
    // and goes through the same parsing in onPostExecute.
    if (NetworkUtil.isNetworkAvailable(this.activity))
    {
      new AlbumApi();
      return AlbumApi.listAlbumPhotos(this.activity, this.activity.uid, this.activity.accessToken, this.activity.albumId, this.activity.classId, this.activity.pageSize, this.activity.offset);
    }
    return ResponseJson.noNetworkResponse(this.activity);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str1 = (String)paramObject;
    super.onPostExecute(str1);
    // The indicator is closed before parsing, so it ends even when the response is null or cannot
    // be parsed.
    if (this.mode == 0)
      DialogUtils.dismissLoadingDialog();
    else if (this.mode == 1)
      this.activity.refreshLayout.finishRefresh();
    else if (this.mode == 2)
      this.activity.refreshLayout.finishLoadMore();
    if (str1 != null)
      try
      {
        JSONObject localJSONObject = new JSONObject(str1).optJSONObject("result");
        String str2 = localJSONObject.getString("return_code");
        String str3 = localJSONObject.getString("return_msg");
        if (str2.equals("0"))
        {
          // The response text is parsed a second time to reach data.photo. A blank value leaves
          // localArrayList null and takes the empty-page path.
          String str4 = new JSONObject(str1).optJSONObject("data").getString("photo");
          ArrayList localArrayList = null;
          if (!StringUtil.isBlank(str4))
            localArrayList = (ArrayList)AlbumParser.parsePhotos(str4);
          if ((localArrayList != null) && (localArrayList.size() > 0))
          {
            // A page whose size differs from pageSize sets refresh mode 2, and a full page sets 1.
            // For example, with pageSize 20, a page of 12 photos gives 2 and a page of 20 gives 1.
            if (localArrayList.size() != this.activity.pageSize)
              this.activity.refreshLayout.setRefreshMode(2);
            else
              this.activity.refreshLayout.setRefreshMode(1);
            // Only mode 2 keeps earlier pages; modes 0, 1 and 3 replace the whole list with this
            // page.
            if (this.mode != 2)
              this.activity.photos.clear();
            this.activity.photos.addAll(localArrayList);
            this.activity.adapter.notifyDataSetChanged();
            return;
          }
          // An empty page clears the list in every mode except load-more and always sets refresh
          // mode 2.
          if (this.mode != 2)
          {
            this.activity.photos.clear();
            this.activity.adapter.notifyDataSetChanged();
          }
          this.activity.refreshLayout.setRefreshMode(2);
          return;
        }
        if ((str2.equals("125")) || (str2.equals("121")))
        {
          AppUtils.logout2(this.activity, this.activity.preferenceStore);
          return;
        }
        // A failed load-more gives its page back, so the next one asks for it again.
        if (this.mode == 2)
          this.activity.offset -= this.activity.pageSize;
        ToastUtil.showShort(this.activity, str3);
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    // Only mode 0 shows the blocking dialog; modes 1 and 2 are closed through the refresh layout
    // in onPostExecute.
    if (this.mode == 0)
      DialogUtils.showLoadingDialog(this.activity, "");
  }
}
