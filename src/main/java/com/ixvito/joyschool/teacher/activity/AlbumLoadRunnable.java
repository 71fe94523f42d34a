/*
 * Loads a class's albums into the local store once, using an "album" tag row in messageTagDao as
 * the marker. When a tag exists it only sends message 102 to the activity's handler. Otherwise it
 * fetches one page through AlbumApi, saves the parsed albums with albumDao, records the tag and
 * then sends 102. The network and database calls block, so run it on a worker thread.
 */
package com.ixvito.joyschool.teacher.activity;

import java.util.ArrayList;
import java.util.List;

import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.parse.AlbumParser;
import com.ixvito.joyschool.teacher.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AlbumLoadRunnable implements Runnable {
   final MainActivity activity;

   AlbumLoadRunnable(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      List records = activity.messageTagDao.queryTags(activity.classId, "album");
      String returnCode;
      // Any existing "album" tag for this class skips the request entirely.
      if(records.size() > 0) {
         activity.handler.sendEmptyMessage(102);
      } else {
         String response = new AlbumApi().listAlbums(activity, activity.sessionToken, activity.sessionKey, 
               activity.classId, activity.pageSize, activity.offset);
         if(response != null) {
            try {
               JSONObject jsonObj = new JSONObject(response);
               JSONObject resultObj = jsonObj.optJSONObject("result");
               returnCode = resultObj.getString("return_code");
               if(returnCode.equals("0")) {
                  JSONObject dataObj = new JSONObject(response).optJSONObject("data");
                  String albumStr = dataObj.getString("album");
                  ArrayList albums = new ArrayList();
                  // A blank album string or a failed saveAll leaves this false. Then no tag is
                  // saved and no 102 is sent, so the next run asks the server again.
                  boolean success = false;
                  if(!StringUtil.isBlank(albumStr)) {
                     albums = (ArrayList) AlbumParser.parseAlbums(albumStr);
                     success = activity.albumDao.saveAll(albums);
                  }
                  if(success) {
                     // The tag is written only after the albums are stored, so a failed save never
                     // marks the class as loaded.
                     activity.saveTag(activity.classId, activity.sessionToken, "album");
                     activity.handler.sendEmptyMessage(102);
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }
   }
}
