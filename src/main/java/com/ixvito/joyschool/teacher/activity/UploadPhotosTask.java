/*
 * Uploads a list of local photo files to the album one at a time on a background thread and
 * reports the outcome through the activity's handler. For each path, uploadPhotos reads the file
 * size, recompresses large files into a temporary bitmap and posts the file with uid, access token
 * and album id through RequestFacade, which also receives the handler. Each success decrements
 * uploadCount. onPostExecute then sends message 2000 unless the response carries a logout code.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Handler;

import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.ImageUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadPhotosTask extends AsyncTask {
    final PhotoPicturesActivity activity;
    private ArrayList photoPaths;

    public UploadPhotosTask(PhotoPicturesActivity paramPhotoPicturesActivity, ArrayList paramArrayList){
        this.activity = paramPhotoPicturesActivity;
        this.photoPaths = paramArrayList;
    }

    /**
     * Returns the response that ended the loop, an error response, or null when the loop runs out
     * or is stopped. onPostExecute treats null like a success and sends 2000.
     */
    private String uploadPhotos(){
        String result;
        if (NetworkUtil.isNetworkAvailable(this.activity))
        {
            for (int i = 0; i < this.photoPaths.size(); i++)
            {
                String str1 = (String)this.photoPaths.get(i);
                long l;
                try
                {
                    // A size that cannot be read counts as 0. That aborts the rest of the batch
                    // with the image-fail response, but files already sent stay uploaded.
                    l = FileUtils.getFileSize(new File(str1));
                } catch (Exception localException1){
                    localException1.printStackTrace();
                    l = 0L;
                }
                if (l <= 0L)
                    return ResponseJson.imageFailResponse(this.activity);
                // files of 1 MB or more are compressed before upload
                if (l / 1048576L >= 1L)
                {
                    // The compressed copy's path replaces pendingPhotoPath. Example: a 3 MB file
                    // gives 3145728 / 1048576 = 3 and is resampled, while a 900 KB file gives 0
                    // and is sent as it is.
                    this.activity.pendingPhotoPath = ImageUtils.saveTempBitmap(ImageUtils.decodeSampledBitmap(str1));
                }else
                {
                    this.activity.pendingPhotoPath = str1;
                }

                // Checked after each file is prepared, so the back button clearing uploading stops
                // the batch before the next request, and null is returned.
                if (!this.activity.uploading)
                {
                    break;
                }
                new AlbumApi();
                PhotoPicturesActivity photoPicturesActivity = this.activity;
                String str2 = this.activity.uid;
                String str3 = this.activity.accessToken;
                int j = this.activity.albumId;
                String str4 = this.activity.pendingPhotoPath;
                Handler localHandler = this.activity.handler;
                HashMap params = new HashMap<>();
                params.put("client_type", String.valueOf("1302"));
                params.put("access_token", str3);
                params.put("uid", str2);
                params.put("album_id", String.valueOf(j));
                new RequestFacade();
                result = RequestFacade.sendRequest(photoPicturesActivity, "http://203.0.113.10:81/photo/upload/v2/", params, str4, localHandler);
                try
                {
                    String str5 = StringUtil.stripBom(result);
                    JSONObject localJSONObject = new JSONObject(str5).optJSONObject("result");
                    String str6 = localJSONObject.getString("return_code");
                    // A non-"0" code ends the batch at once and returns that response to
                    // onPostExecute.
                    if (!str6.equals("0"))
                        return result;
                    // uploadCount is decremented after each accepted file, and reaching exactly 0
                    // returns early. Example: with uploadCount 2 and three paths, the loop returns
                    // after the second success.
                    this.activity.uploadCount = (-1 + this.activity.uploadCount);
                    if (this.activity.uploadCount == 0)
                        return result;
                } catch (JSONException localJSONException){
                    // A response that cannot be parsed is only printed, and the loop continues
                    // with the next path.
                    localJSONException.printStackTrace();
                }
            }
            return null;
        }
        result = ResponseJson.noNetworkResponse(this.activity);
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        return uploadPhotos();
    }

    @Override
    protected final void onPostExecute(Object paramObject)
    {
        String str1 = (String)paramObject;
        super.onPostExecute(str1);
        // A blank or null result still sends 2000, so the handler hides the progress views and
        // reloads the photos.
        if (!StringUtil.isBlank(str1))
        {
            try
            {
                String str2 = StringUtil.stripBom(str1);
                JSONObject localJSONObject = new JSONObject(str2).optJSONObject("result");
                String str3 = localJSONObject.getString("return_code");
                String str4 = localJSONObject.getString("return_msg");
                // Success and ordinary failures both send 2000 to end the upload UI, and failures
                // also toast return_msg; "125" and "121" skip 2000 and log out.
                if (str3.equals("0"))
                    this.activity.handler.sendEmptyMessage(2000);
                else if (!str3.equals("125") && !str3.equals("121"))
                {
                    this.activity.handler.sendEmptyMessage(2000);
                    ToastUtil.showShort(this.activity, str4);
                }
                else
                    AppUtils.logout2(this.activity, this.activity.preferenceStore);
            }catch (JSONException localJSONException1){
                localJSONException1.printStackTrace();
            }
        }
        else
            this.activity.handler.sendEmptyMessage(2000);
    }

}
