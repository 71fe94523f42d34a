/*
 * Syncs teacher ratings ("comment" records) from the server and flags them with the habit dot. A
 * stored comment tag acts as a marker: while one exists, the task only sends message 114 and makes
 * no request. Otherwise it downloads one page, chosen by the activity's offset and pageSize, of
 * either all ratings (manage role) or this teacher's own. It saves them, and only after a
 * successful save stores the tag and sends 114.
 */
package com.ixvito.joyschool.teacher.activity;

import com.ixvito.joyschool.teacher.api.RateApi;
import com.ixvito.joyschool.teacher.database.CommentDao;
import com.ixvito.joyschool.teacher.parse.ScoreJson;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentSyncTask implements Runnable {
    final MainActivity activity;

    CommentSyncTask(MainActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        // Comment unread records use class id -1, so they are not tied to a class; saveTag
        // below uses the same -1.
        List localRatings = activity.messageTagDao.queryTags(-1, "comment");
        if (localRatings.size() > 0)
            activity.handler.sendEmptyMessage(114);
        else {
            String str;
            if (MainActivity.hasManageRole(activity)) {
                str = new RateApi().listAllRates(activity, activity.accessToken,
                        activity.userId, activity.offset, activity.pageSize);
            } else {
                str = new RateApi().listTeacherRates(activity, activity.accessToken,
                        activity.userId, activity.offset, activity.pageSize);
            }
            try {
                // A null response, a nonzero return code or a blank rate_array ends the task with
                // no message; a JSONException is only printed.
                if (str != null
                        && new JSONObject(str).optJSONObject("result").getString("return_code").equals("0")) {
                    str = new JSONObject(str).getJSONObject("data")
                            .getString("rate_array");
                    if (!StringUtil.isBlank(str)) {
                        ScoreJson hjs = new ScoreJson();
                        List list = hjs.parseRatings(str);

                        CommentDao localRatingDB = new CommentDao(
                                activity);
                        // The tag and the dot depend on saveAll's result, so a failed save leaves
                        // no tag and the next run downloads again.
                        boolean result = localRatingDB.saveAll(list);
                        if (result) {
                            activity.saveTag(-1, activity.alias,
                                    "comment");
                            activity.handler
                                    .sendEmptyMessage(114);
                        }
                    }
                }
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
            }
        }
    }
}
