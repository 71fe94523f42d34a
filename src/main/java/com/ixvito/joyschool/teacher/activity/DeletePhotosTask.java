/*
 * Removes the activity's selected photos on the server and mirrors the result in the local list.
 * onPreExecute shows a loading dialog. doInBackground sends selectedIds with the activity's uid
 * and access token. onPostExecute hides the dialog and reads result.return_code: "0" prunes the
 * list, clears both selection collections, refreshes the adapter and broadcasts the album action
 * with key=true; "125" or "121" logs out; any other code toasts return_msg.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.model.Photo;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class DeletePhotosTask extends AsyncTask
{
  final PhotoPicturesActivity activity;

  DeletePhotosTask(PhotoPicturesActivity paramPhotoPicturesActivity)
  {
    this.activity = paramPhotoPicturesActivity;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    new AlbumApi();
    return AlbumApi.removePhotos(this.activity, this.activity.uid, this.activity.accessToken, this.activity.selectedIds);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str1 = (String)paramObject;
    super.onPostExecute(str1);
    DialogUtils.dismissLoadingDialog();
    // A null response or a JSON error leaves the list and the selection as they were; the error is
    // only printed.
    if (str1 != null)
      try
      {
        JSONObject localJSONObject = new JSONObject(str1).optJSONObject("result");
        String str2 = localJSONObject.getString("return_code");
        String str3 = localJSONObject.getString("return_msg");
        if (str2.equals("0"))
        {
          // Every photo is compared with every selected id. After a removal, the outer i++ undoes
          // the i-- below. Example: photos with ids [4,7,9] and selected [7]: at i=1, id 7 is
          // removed, i drops to 0, the loop raises it back to 1, and 9 is checked.
          for (int i = 0; i < this.activity.photos.size(); i++)
            for (int j = 0; j < this.activity.selectedIds.size(); j++)
              if (((Photo)this.activity.photos.get(i)).id == ((Integer)this.activity.selectedIds.get(j)).intValue())
              {
                this.activity.photos.remove(i);
                // the next photo has moved into index i, check it again
                i--;
                break;
              }
          this.activity.selectedIds.clear();
          this.activity.adapter.selectedPhotos.clear();
          this.activity.adapter.notifyDataSetChanged();
          // The broadcast intent is stored in the activity's shared intent field before it is
          // sent.
          PhotoPicturesActivity localPhotoPicturesActivity = this.activity;
          Intent localIntent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Album");
          localPhotoPicturesActivity.intent = localIntent;
          this.activity.intent.putExtra("key", true);
          this.activity.sendBroadcast(this.activity.intent);
          return;
        }
        if ((str2.equals("125")) || (str2.equals("121")))
        {
          AppUtils.logout2(this.activity, this.activity.preferenceStore);
          return;
        }
        ToastUtil.showShort(this.activity, str3);
        return;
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
    DialogUtils.showLoadingDialog(this.activity, "");
  }
}
