package com.ixvito.joyschool.teacher.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.MainGridAdapter;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.AlbumDao;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.database.LeaveDao;
import com.ixvito.joyschool.teacher.database.MessageTagDao;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.database.ScoreHomeworkStore;
import com.ixvito.joyschool.teacher.database.SysMessageStore;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.model.Progress;
import com.ixvito.joyschool.teacher.model.Exercise;
import com.ixvito.joyschool.teacher.model.Seat;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.view.CustomDialog;
import com.ixvito.joyschool.teacher.view.DialogListAdapter;
import com.ixvito.joyschool.teacher.view.ListDialogBuilder;
import com.ixvito.joyschool.teacher.view.ListDialogClickListener;
import com.ixvito.joyschool.teacher.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity {

    public static boolean isActive = false;
    // set while the score page is shown; ScoreSyncTask then clears the score tag instead of showing the dot
    static boolean sForeground = false;

    private GridView funcGrid;
    private TextView titleText;

    private MainGridAdapter adapter;
    ArrayList items = new ArrayList();

    private MainRefreshReceiver refreshReceiver;

    private int sdkVersion;

    String avatarUrl;
    String schoolType;

    int offset = 0;
    int lastIndex = 0;
    int pageSize = 20;

    private ChatMessageReceiver messageReceiver;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions imageOptions;

    private boolean backPressed = false;

    ImageView habitTag;
    RoundImageView avatar;
    AlbumDao albumDao;
    ClassMemberDao classMemberDao;
    MessageTagDao messageTagDao;
    NoticeDao noticeDao;
    LeaveDao leaveDao;
    ScoreHomeworkStore scoreHomeworkStore;
    SysMessageStore sysMessageStore;

    boolean noClassJoined = false;

    // session values read by the helper tasks: accessToken, accessKey, sessionToken and alias hold the uid (phone),
    // userId, secretKey and sessionKey the access token
    String accessToken;
    String accessKey;
    String sessionToken;
    String alias;
    String userId;
    String secretKey;
    String sessionKey;
    int classId;
    int orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.view_main);

        albumDao = new AlbumDao(this);
        classMemberDao = new ClassMemberDao(this);
        messageTagDao = new MessageTagDao(this);
        noticeDao = new NoticeDao(this);
        leaveDao = new LeaveDao(this);
        scoreHomeworkStore = new ScoreHomeworkStore(this);
        sysMessageStore = new SysMessageStore(this);

        accessToken = accessKey = sessionToken = alias = preferenceStore.getMobile();
        userId = secretKey = sessionKey = preferenceStore.getAccessToken();
        classId = preferenceStore.getClassId();
        orgId = preferenceStore.getOrgId();
        avatarUrl = preferenceStore.getAvatar();
        schoolType = preferenceStore.getLanguage();
        refreshReceiver = new MainRefreshReceiver(this);
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.ixvito.joyschool.teacher.BroadCast");
        registerReceiver(refreshReceiver, finishFilter);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.bg_main_potrail);
        builder.showImageForEmptyUri(R.drawable.bg_main_potrail);
        builder.showImageOnFail(R.drawable.bg_main_potrail);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB && sdkVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else if (sdkVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        items.add(new Seat(100, R.drawable.icon_main_notice, getString(R.string.main_notice), -7288506));
        items.add(new Seat(101, R.drawable.icon_main_dialog, getString(R.string.main_dialog), -5783809));
        items.add(new Seat(102, R.drawable.icon_main_photo, getString(R.string.main_photo), -894824));
        items.add(new Seat(103, R.drawable.icon_main_leave, getString(R.string.leave), -3041048));
        items.add(new Seat(104, R.drawable.icon_main_homework, getString(R.string.homework), -495552));
        items.add(new Seat(106, R.drawable.rallcall_icon, getString(R.string.rallcall), -5126658));
        items.add(new Seat(106, R.drawable.icon_main_wrong, getString(R.string.wrong_question), -15291170));
        items.add(new Seat(107, R.drawable.icon_main_news, getString(R.string.news), -17664));
        items.add(new Seat(108, R.drawable.icon_main_setting, getString(R.string.class_setting), -3041048));

        habitTag = (ImageView)findViewById(R.id.habit_tag);
        funcGrid = (GridView)findViewById(R.id.view_func);

        avatar = (RoundImageView)findViewById(R.id.im_avater);
        titleText = (TextView)findViewById(R.id.tv_title);

        if (!StringUtil.isBlank(avatarUrl)) {
            String avatarUrl2 = avatarUrl.contains("http://wx.qlogo.cn") ? avatarUrl : "http://203.0.113.10:81"+avatarUrl;
            imageLoader.displayImage(avatarUrl2, avatar, imageOptions, null);
        }

        funcGrid.setOnItemClickListener(new MenuItemClickListener(this));
        avatar.setOnClickListener(new SettingsClickListener(this));

        refreshGrid();

        messageReceiver = new ChatMessageReceiver(this);
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(messageReceiver, intentFilter);

        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackReceiver, ackMessageIntentFilter);

        IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getOfflineMessageBroadcastAction());
        registerReceiver(offlineReceiver, cmdMessageIntentFilter);

        // 监听连接情况
        EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener(this));

        // 初始化 easemob
        EMChat.getInstance().setAppInited();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消注册的receiver
        try {
            unregisterReceiver(refreshReceiver);
            unregisterReceiver(messageReceiver);
            unregisterReceiver(ackReceiver);
            unregisterReceiver(offlineReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEva(View view) {
        habitTag.setVisibility(View.GONE);
        handleTagClick(9);
        openScreen(9);
        new ClassFetchTask(this).execute(2606);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressed) {
                backPressed = false;
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                backPressed = true;
                ToastUtil.showShort(this, "再按一次退出程序");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getString(R.string.about));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.about));
        MobclickAgent.onResume(this);

        applyPushSettings();

        if (!StringUtil.isBlank(preferenceStore.getClassName())) {
            titleText.setText(preferenceStore.getClassName());
        }

        if (HmApplication.openedFromPush) {
            HmApplication.openedFromPush = false;
            HmApplication.pushTargetId = "";
            intent = new Intent(this, ClassActivity.class);
            startActivity(intent);
        }

        clearCounts();
        refreshData(true);
    }

    private void refreshData(boolean b) {
        // 处理数据
        new Thread(new DataRefreshTask(this, b)).start();
    }

    private void handleTagClick(int func) {
        classId = preferenceStore.getClassId();
        if (func == 0) {
            removeTag(classId, alias, "notice");
            resetCount(func);
        } else if (func == 2) {
            removeTag(classId, alias, "album");
            resetCount(func);
        } else if (func == 3) {
            removeTag(classId, alias, "leave");
            resetCount(func);
        } else if (func == 4) {
            removeTag(classId, alias, "homework");
            resetCount(func);
        } else if (func == 7) {
            resetCount(func);
        } else if (func == 9) {
            removeTag(-1, alias, "comment");
        }
    }

    final void removeTag(int classId, String mobile, String tag) {
        if (classId != 0) {
            messageTagDao.deleteTag(classId, mobile, tag);
        }
    }

    private void openScreen(int func) {
        if (func == 0) {
            intent = new Intent(this, NoticeActivity.class);
        } else if (func == 1) {
            intent = new Intent(this, ClassActivity.class);
        } else if (func == 2) {
            intent = new Intent(this, PhotosAlBumActivity.class);
        } else if (func == 3) {
            intent = new Intent(this, LeaveActivity.class);
        } else if (func == 4) {
            intent = new Intent(this, HomeWorkActivity.class);
        } else if (func == 5) {
            intent = new Intent(this, RallCallAddActivity.class);
        } else if (func == 6) {
            intent = new Intent(this, WrongQuestionActivity.class);
        } else if (func == 7) {
            intent = new Intent(this, NewsActivity.class);
        } else if (func == 8) {
            intent = new Intent(this, ClassSettingActivity.class);
        } else if (func == 9) {

            if (preferenceStore.getUserType().equals("306")) {
                intent = new Intent(this, CommentListActivity.class);
            } else {
                if (classId == 0) {
                    showNoClassHint();
                    return;
                }
                intent = new Intent(this, EvaActivity.class);
            }

        }

        startActivity(intent);
    }

    final void showNoClassHint() {
        if (noClassJoined) {
            ToastUtil.showShort(this, getString(R.string.no_choose_class));
        } else {
            ToastUtil.showShort(this, "您还没加入任何班级，快去加入吧！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (requestCode == 0) {
            Iterator i$ = items.iterator();
            while (i$.hasNext()) {
                Seat seat = (Seat)i$.next();
                seat.occupant = 0;
            }
        }
    }

    private void resetCount(int index) {
        ((Seat)items.get(index)).occupant = 0;
        refreshGrid();
    }

    private void clearCounts() {
        habitTag.setVisibility(View.GONE);
        for (int i = 0; i < items.size(); i++)
            ((Seat)items.get(i)).occupant = 0;

        refreshGrid();
    }

    final void updateNoticeDot(int index) {
        markUnread(this, index);
        refreshGrid();
    }

    final void refreshGrid() {
        if (adapter == null) {
            adapter = new MainGridAdapter(this, items, funcGrid);
            funcGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final String findNameByEaseId(String easeId) {
        List list = classMemberDao.findByClass(classId);
        if (list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Member member = (Member)iterator.next();
                String easeId0 = null;
                try {
                    easeId0 = EaseIdUtil.toEaseId(member.uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (easeId0.equals(easeId))
                    return member.uid;
            }
        }
        return "";
    }

    public final void applyPushSettings() {

    	boolean pushEnabled = preferenceStore.getPushMessage();
    	boolean isSoundOn = preferenceStore.getVoice();
    	boolean isVibrateOn = preferenceStore.getVibration();

    	Calendar now = Calendar.getInstance();
    	int hour = now.get(Calendar.HOUR_OF_DAY);
    	boolean daylight = hour >= 8 && hour <= 22;
    	// With reminder hours on, the window is the stored hours of a workday (Monday to Friday)
    	// or of a non-workday.
    	if (preferenceStore.prefs.getBoolean("TIMESLOT", false)) {
    		int day = now.get(Calendar.DAY_OF_WEEK);
    		String prefix = day == Calendar.SATURDAY || day == Calendar.SUNDAY ? "NONWORKDAY" : "WORKDAY";
    		daylight = hour >= preferenceStore.prefs.getInt(prefix + "FROM", 0)
    				&& hour <= preferenceStore.prefs.getInt(prefix + "TO", 0);
    	}

        if (pushEnabled) {
            JPushInterface.resumePush(this);

            // Outside the window a reminder comes without sound or vibration.
            if (!daylight) {
                isSoundOn = false;
                isVibrateOn = false;
            }
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
            builder.statusBarDrawable = R.drawable.ic_launcher;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;

            if (isSoundOn && isVibrateOn) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            } else if (isSoundOn && !isVibrateOn) {
                builder.notificationDefaults = Notification.DEFAULT_SOUND;
            } else if (!isSoundOn && isVibrateOn) {
                builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
            } else if (!isSoundOn && !isVibrateOn) {
                builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
            }

            JPushInterface.setPushNotificationBuilder(1, builder);
        } else {
            JPushInterface.stopPush(this);
        }
    }

    public void selectClass(View paramView)
    {
        intent = new Intent(this, SelectClassActivity.class);
        intent.putExtra("key", "main");
        startActivityForResult(intent, 0);
    }

    final void saveTag(int type, String mobile, String tag) {
        Progress progress = new Progress();
        progress.percent = type;
        progress.stage = mobile;
        progress.stageName = tag;
        progress.completed = 1;
        MessageTagDao dao = this.messageTagDao;

        ContentValues values = new ContentValues();
        values.put("class_id", progress.percent);
        values.put("msg_tag_mobile", progress.stage);
        values.put("msg_tag_count", progress.completed);
        values.put("msg_tag_type", progress.stageName);

        synchronized (MessageTagDao.LOCK) {
            dao.db.beginTransaction();
            try {
            String[] selectionArgs = new String[]{String.valueOf(progress.percent), progress.stage, progress.stageName};
            Cursor cursor = dao.db.query("ixvito_Message_Tag", null,
                    "class_id=? and msg_tag_mobile=? and msg_tag_type=?",
                    selectionArgs, null, null, null);
            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }

            // 只在没有相同标记时插入
            if (!exists) {
                dao.db.insert("ixvito_Message_Tag", null, values);
            }

            dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }
        }
    }

    // 功能位置对应的推送消息类型
    static int toPushCode(int index) {
        return index == 0 ? 2603
                : index == 1 ? 2602
                : index == 2 ? 2604
                : index == 3 ? 2605
                : index == 4 ? 2607 : index == 5 ? 2609 : index == 6 ? 2631 : index == 7 ? 2601 : index == 9 ? 2606 : 0;
    }

    static void applyClass(MainActivity activity, ClassInfo classInfo, boolean load) {
        if (activity.preferenceStore.getClassId() == 0) {
            String grade = classInfo.grade;
            String name = classInfo.className;
            activity.preferenceStore.setClassCode(classInfo.orgType);
            activity.preferenceStore.setClassId(classInfo.classId);
            activity.preferenceStore.setGroupId(classInfo.groupId);
            // "1101" 英文界面，"1100" 中文界面
            if (activity.schoolType.equals("1101")) {
                String className = !name.contains("Class") ? "Class-" + name : name;
                String gradeName = grade.equals("All Grade") ? "" : grade;
                activity.preferenceStore.setClassName(className + gradeName);
            } else if (activity.schoolType.equals("1100")) {
                String className = !name.contains("\u73ed") ? name + "\u73ed" : name;
                String gradeName = grade.equals("\u8de8\u5e74\u7ea7") ? "" : grade;
                activity.preferenceStore.setClassName(gradeName + className);
            }
            activity.refreshData(false);
            if (load) {
                new Thread(activity.joinGroupTask).start();
            }
        }
    }

    static void handlePush(MainActivity activity, Exercise message) {
        if (message.difficulty != 0 && message.difficulty == activity.classId) {
            if (message.exerciseId == 2700) {
                activity.handler.sendEmptyMessage(101);
            } else if (message.exerciseId != 2702 && message.exerciseId != 2706) {
                if (message.exerciseId == 2703) {
                    activity.handler.sendEmptyMessage(102);
                    activity.intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Album");
                    activity.intent.putExtra("key", true);
                    activity.sendBroadcast(activity.intent);
                } else if (message.exerciseId == 2704) {
                    activity.handler.sendEmptyMessage(103);
                    activity.intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Leave");
                    activity.intent.putExtra("key", true);
                    activity.sendBroadcast(activity.intent);
                } else if (message.exerciseId == 2709) {
                    activity.handler.sendEmptyMessage(105);
                } else if (message.exerciseId == 2710) {
                    activity.handler.sendEmptyMessage(104);
                } else if (message.exerciseId == 2716) {
                    activity.handler.sendEmptyMessage(114);
                    activity.intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Comment");
                    activity.intent.putExtra("key", true);
                    activity.sendBroadcast(activity.intent);
                }
            } else {
                activity.handler.sendEmptyMessage(100);
                activity.intent = new Intent("com.ixvito.joyschool.teacher.BroadCast.Notice");
                activity.intent.putExtra("key", true);
                activity.sendBroadcast(activity.intent);
            }
        }
        activity.handler.sendEmptyMessage(112);
    }

    static void showListDialog(MainActivity activity, Object data) {
        ArrayList list = (ArrayList) data;
        ListDialogBuilder builder = new ListDialogBuilder(activity.getApplicationContext());
        builder.items = list;
        String confirmText = activity.getString(R.string.confirm);
        DismissDialogListener3 listener = new DismissDialogListener3(activity);
        builder.positiveText = confirmText;
        builder.positiveListener = listener;
        LayoutInflater inflater = (LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CustomDialog dialog = new CustomDialog(builder.context);
        dialog.setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.view_custom_listview_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.positiveText != null) {
            ((Button) view.findViewById(R.id.positiveButton)).setText(builder.positiveText);
            ((Button) view.findViewById(R.id.positiveButton)).setTextColor(-14774017);
            if (builder.positiveListener != null) {
                ((Button) view.findViewById(R.id.positiveButton))
                        .setOnClickListener(new ListDialogClickListener(builder, dialog));
            }
        } else {
            view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if (builder.items != null) {
            ((ListView) view.findViewById(R.id.message))
                    .setAdapter(new DialogListAdapter(builder.context, builder.items));
        } else if (builder.contentView != null) {
            ((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.content))
                    .addView(builder.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(view);
        // 以系统提示窗口显示
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }

    // 以班级编号作为推送标签
    static void setPushTags(MainActivity activity, List list) {
        Set set = new HashSet();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            set.add(String.valueOf(((ClassInfo) list.get(i)).classId));
        }
        JPushInterface.setAliasAndTags(activity, activity.alias, set, null);
    }

    static void markUnread(MainActivity activity, int index) {
        ((Seat) activity.items.get(index)).occupant = 1;
    }

    static void onTagClick(MainActivity activity, int func) {
        activity.handleTagClick(func);
    }

    static void openFunction(MainActivity activity, int func) {
        activity.openScreen(func);
    }

    static void setNoClassJoined(MainActivity activity) {
        activity.noClassJoined = true;
    }

    static boolean hasManageRole(MainActivity activity) {
        String roles = activity.preferenceStore.getRole();
        return roles.contains("206") || roles.contains("207") || roles.contains("208") || roles.contains("209")
                || roles.contains("210");
    }

    static void resetClassCount(MainActivity activity) {
        activity.resetCount(1);
    }

    Handler handler = new MainHandler(this);

    Runnable joinGroupTask = new JoinGroupTask(this);
    Runnable classListTask = new ClassListTask(this);
    Runnable userProfileTask = new UserProfileTask(this);
    Runnable groupChatPropTask = new GroupChatPropTask(this);
    Runnable systemMessageSyncTask = new SystemMessageSyncTask(this);

    Runnable memberLoader = new MemberLoader(this);
    Runnable noticeLoader = new NoticeLoader(this);

    Runnable albumLoadRunnable = new AlbumLoadRunnable(this);
    Runnable classLoadRunnable = new ClassLoadRunnable(this);
    Runnable leaveLoadRunnable = new LeaveLoadRunnable(this);
    Runnable homeworkSyncTask = new HomeworkSyncTask(this);
    Runnable commentSyncTask = new CommentSyncTask(this);
    Runnable scoreSyncTask = new ScoreSyncTask(this);
    Runnable newsSyncTask = new NewsSyncTask(this);

    private BroadcastReceiver ackReceiver = new MessageAckReceiver(this);
    private BroadcastReceiver offlineReceiver = new OfflineMessageReceiver(this);
}
