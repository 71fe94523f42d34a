/*
 * Handles JPush broadcasts. When a notification arrives, the receiver may schedule clearing all
 * notifications, and it rebroadcasts the parsed extras inside the app. When a notification is
 * opened, it reports the open and switches the stored current class if the push names another one.
 * It then leaves the target id in HmApplication statics and starts the screen that matches the
 * push type. parseExtras feeds both paths by packing the extras JSON into an Exercise, and
 * onReceive reads those reused fields for routing.
 */
package com.ixvito.joyschool.teacher.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.activity.CommentDetailActivity;
import com.ixvito.joyschool.teacher.activity.EvaActivity;
import com.ixvito.joyschool.teacher.activity.HomeWorkActivity;
import com.ixvito.joyschool.teacher.activity.LeaveActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.activity.NoticeDetailActivity;
import com.ixvito.joyschool.teacher.activity.PhotosAlBumActivity;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Exercise;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JpushBroad extends BroadcastReceiver {
    private HmApplication app;
    private PreferenceStore prefs;

    /**
     * Maps the extras JSON onto an Exercise by reusing its fields: exerciseId holds push_type,
     * question the tag, answer the alias, difficulty a class id and tags a target id. A missing
     * key or bad JSON stops parsing at that point. The object is then returned as filled so far,
     * so the fields not yet reached keep whatever Exercise starts with.
     */
    private static Exercise parseExtras(String extra) {
        Exercise exercise = new Exercise();
        try {
            JSONObject json = new JSONObject(extra);
            exercise.exerciseId = json.getInt("push_type");

            exercise.question = json.getString("tag");
            exercise.answer = json.getString("alias");

            // push_type 决定班级 id 的来源
            if (exercise.exerciseId == 2700
                    || exercise.exerciseId == 2703
                    || exercise.exerciseId == 2706
                    || exercise.exerciseId == 2708
                    || exercise.exerciseId == 2713
                    || exercise.exerciseId == 2714
                    || exercise.exerciseId == 2715
                    || exercise.exerciseId == 2716) {
                // These types carry a single class_id, while the next group carries an array of
                // which only the first entry is used. Types in neither group leave difficulty as
                // Exercise initialises it.
                exercise.difficulty = json.getInt("class_id");
            } else if (exercise.exerciseId == 2702
                    || exercise.exerciseId == 2704
                    || exercise.exerciseId == 2709
                    || exercise.exerciseId == 2710) {
                exercise.difficulty = parseClassId(json.getString("classid_array"));
            }
            // The target id is read from a different key per type; 2703 and unlisted types read
            // none.
            if (exercise.exerciseId == 2700) {
                exercise.tags = json.getString("send_from");
            } else if (exercise.exerciseId == 2704) {
                exercise.tags = json.getString("leave_id");
            } else if (exercise.exerciseId == 2702
                    || exercise.exerciseId == 2706
                    || exercise.exerciseId == 2708
                    || exercise.exerciseId == 2710) {
                exercise.tags = json.getString("notice_id");
            } else if (exercise.exerciseId == 2709) {
                exercise.tags = json.getString("report_id");
            } else if (exercise.exerciseId == 2713
                    || exercise.exerciseId == 2714
                    || exercise.exerciseId == 2715) {
                exercise.tags = json.getString("item_type");
            } else if (exercise.exerciseId == 2716) {
                exercise.tags = json.getString("rate_id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exercise;
    }

    /**
     * Returns the first integer of a JSON array text, or 0 when the array is empty or cannot be
     * parsed. Values read before a bad element are kept: [12,"x"] yields 12, and [] yields 0.
     */
    private static int parseClassId(String extra) {
        int classId = 0;
        List<Integer> classIdArray = new ArrayList<Integer>();
        try {
            JSONArray jsonArr = new JSONArray(extra);
            for (int i = 0; i < jsonArr.length(); i++) {
                classIdArray.add(jsonArr.getInt(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (classIdArray.size() > 0) {
            classId = classIdArray.get(0);
        }
        return classId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The application and preference store are looked up anew on each broadcast before any
        // branch uses them.
        app = (HmApplication) context.getApplicationContext();
        prefs = app.getPreferenceStore();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册 id 无需处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            System.out.println("家长收到了自定义消息。消息内容是："
                    + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("家长：" + extra);

            String mobile = prefs.getMobile();
            String password = prefs.getPassword();

            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is checked. The app counts as background when that task's top
            // activity belongs to another package; an empty list counts as foreground.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            boolean isBackground = !tasks.isEmpty()
                    && !tasks.get(0).topActivity
                    .getPackageName().equals(context.getPackageName());

            // While the app is in front, all its JPush notifications are cleared two seconds after
            // one arrives.
            if (!isBackground) {
                // A Handler built without a looper binds to the calling thread's looper; onReceive
                // runs on the main thread by default, so the runnable runs there too.
                Handler handler = new Handler();
                handler.postDelayed(new ClearPushRunnable(this, context), 2000);
            }

            // Without a stored mobile or password, notifications are cleared almost at once, 10 ms
            // later. This can stack with the two-second clear above.
            if (StringUtil.isBlank(mobile) || StringUtil.isBlank(password)) {
                Handler handler = new Handler();
                handler.postDelayed(new ClearPushDelayRunnable(this, context), 10);
            }

            // Only extras that name a push_type are parsed. They are passed on as an in-app
            // broadcast with key JpushTag and the Exercise under extras.
            if (extra.contains("push_type")) {
                Exercise exercise = parseExtras(extra);

                Intent broadIntent = new Intent("com.ixvito.joyschool.teacher" +
                        ".BroadCast");
                broadIntent.putExtra("key", "JpushTag");
                broadIntent.putExtra("extras", exercise);
                context.sendBroadcast(broadIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            JPushInterface.reportNotificationOpened(context,
                    bundle.getString(JPushInterface.EXTRA_MSG_ID));
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            System.out.println("您点击了：" + extra);
            // Unlike the received case, the opened extras are parsed without first checking for
            // push_type.
            Exercise exercise = parseExtras(extra);

            int oldClassId = prefs.getClassId();
            // The class switches only when the push names a non-zero class that differs from the
            // stored one. The id is saved before the database lookup, so it changes even if no
            // ClassInfo is found.
            if (exercise.difficulty != 0 && exercise.difficulty != oldClassId) {
                int classId = exercise.difficulty;

                String language = prefs.getLanguage();
                ClassDao classDao = new ClassDao(context);

                prefs.setClassId(classId);
                ClassInfo classInfo = classDao.findById(classId);
                if (classInfo != null) {
                    String grade = classInfo.grade;
                    String className = classInfo.className;

                    if (!StringUtil.isBlank(grade)
                            && !StringUtil.isBlank(className)) {
                        // The 1101 branch prefixes Class- and puts the class before the grade, so
                        // class 3 with grade All Grade becomes Class-3. The 1100 branch appends 班
                        // and puts the grade first, so 3 with 跨年级 becomes 3班. Any other language
                        // leaves the stored name as it was.
                        if (language.equals("1101")) {
                            if (!className.contains("Class")) {
                                className = "Class-" + className;
                            }
                            if (grade.equals("All Grade")) {
                                grade = "";
                            }
                            prefs.setClassName(className + grade);
                        } else if (language.equals("1100")) {
                            if (!className.contains("班")) {
                                className = className + "班";
                            }
                            if (grade.equals("跨年级")) {
                                grade = "";
                            }

                            prefs.setClassName(grade + className);
                        }
                    }
                }

            }


            // The target id and the opened-from-push flag are handed over through static fields of
            // HmApplication rather than intent extras.
            HmApplication.pushTargetId = exercise.tags;
            HmApplication.openedFromPush = true;
            // Chooses the screen by push type; any type not listed opens MainActivity.
            if (exercise.exerciseId == 2700) {
                intent = new Intent(context, MainActivity.class);
            } else if (exercise.exerciseId == 2702
                    || exercise.exerciseId == 2706
                    || exercise.exerciseId == 2708) {
                intent = new Intent(context, NoticeDetailActivity.class);
            } else if (exercise.exerciseId == 2703) {
                intent = new Intent(context, PhotosAlBumActivity.class);
            } else if (exercise.exerciseId == 2704) {
                intent = new Intent(context, LeaveActivity.class);
            } else if (exercise.exerciseId == 2709
                    || exercise.exerciseId == 2713
                    || exercise.exerciseId == 2714
                    || exercise.exerciseId == 2715) {
                intent = new Intent(context, EvaActivity.class);
            } else if (exercise.exerciseId == 2710) {
                intent = new Intent(context, HomeWorkActivity.class);
            } else if (exercise.exerciseId == 2716) {
                intent = new Intent(context, CommentDetailActivity.class);
            } else {
                intent = new Intent(context, MainActivity.class);
            }
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK drops
            // the existing task so the chosen screen becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
