/*
 * Runs a single or group chat screen on the EaseMob chat SDK. onCreate reads the chat type and the
 * peer or group id from the launching intent, opens that conversation, marks it read and shows it
 * through a ChatMessageAdapter. Text, voice, image and file messages are each built as an
 * EMMessage carrying class_id and mobile attributes and added to the conversation; the adapter is
 * then reloaded and the list scrolled to its end. The input bar switches between keyboard mode,
 * voice mode and a "more" menu that holds either the picture and file buttons or a paged emoticon
 * grid. Receivers and a group listener registered in onCreate are removed in onDestroy, and
 * results from the picker, confirm and context-menu screens return through onActivityResult, keyed
 * by request code.
 */
package com.ixvito.joyschool.teacher.easemod.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.VoiceRecorder;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.ClassMemberDetailActivity;
import com.ixvito.joyschool.teacher.activity.GroupMemberActivity;
import com.ixvito.joyschool.teacher.activity.LocalImageActivity;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.model.Emoticon;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.easemod.util.ImageUriUtils;
import com.ixvito.joyschool.teacher.easemod.chat.ChatMessageAdapter;
import com.ixvito.joyschool.teacher.easemod.chat.ExpressionAdapter;
import com.ixvito.joyschool.teacher.easemod.chat.ImagePagerAdapter;
import com.ixvito.joyschool.teacher.easemod.chat.SelectionListener;
import com.ixvito.joyschool.teacher.easemod.chat.VoicePlayer;
import com.ixvito.joyschool.teacher.easemod.widget.PasteEditText;
import com.ixvito.joyschool.teacher.util.ExpressionManager;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.ImageUtils;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SelectionListener {

	/**
	 * These are compared with the "chatType" intent extra. onCreate reads that extra with a
	 * default of 1, so an intent without it opens a single chat.
	 */
	private static final int CHATTYPE_SINGLE = 1;
	private static final int CHATTYPE_GROUP = 2;

	/**
	 * Request codes for startActivityForResult. onActivityResult acts on all but
	 * REQUEST_CODE_CONTEXT_MENU only when the result is RESULT_OK.
	 */
	private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
	private static final int REQUEST_CODE_CONTEXT_MENU = 3;
	private static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	private static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

	/**
	 * These are result codes, not request codes: the context-menu screen returns one of them
	 * together with a "position" extra that names the list row.
	 */
	private static final int CONTEXT_MENU_COPY = 1;
	private static final int CONTEXT_MENU_DELETE = 2;

	/**
	 * Set at the end of the single-chat or group setup in onCreate and cleared first in onDestroy,
	 * so it refers to the open chat screen, or is null when none is open.
	 */
	public static ChatActivity instance = null;

	View recordingContainer;
	ImageView micImage;
	TextView recordingHint;
	ListView messageListView;
	private PasteEditText inputEditText;

	private View keyboardModeButton;
	private View voiceModeButton;
	LinearLayout buttonContainer;
	View sendButton;
	private View pressToSpeakButton;

	ImageView emoticonsNormal;
	ImageView emoticonsChecked;
	RelativeLayout editTextLayout;
	View emoticonPanel;
	ViewPager emoticonPager;
	ProgressBar loadMoreProgress;
	Button moreButton;
	View moreMenu;

	Drawable[] recordAnimFrames;
	/**
	 * Index into emoticonAdapters, not a pager position. The pager has a blank page in front, so
	 * pager position 1 matches index 0, which is how onCreate starts them.
	 */
	int currentEmoticonPage = 0;

	/**
	 * emoticonAdapters holds one adapter per entry of emoticonGroups, in the same order.
	 * emoticonPages adds a blank view at each end, so it has two more entries than there are
	 * groups.
	 */
	private List emoticonAdapters;
	private List emoticonGroups;
	private ArrayList emoticonPages;
	private LinearLayout indicatorContainer;

	boolean loadingMore;
	private final int pageSize = 20;
	boolean hasMoreMessages = true;

	ArrayList indicatorDots;

	private NewMessageReceiver messageReceiver;
	private GroupChangeListener groupChangeListener;

	private EMGroup group;

	private ClipboardManager clipboard;
	private InputMethodManager inputMethodManager;

	private String imagePath;

	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;
	/**
	 * Handed to the VoiceRecorder in onCreate, so recorder callbacks arrive through this handler.
	 */
	private Handler handler = new ChatHandler(this);

	ChatMessageAdapter messageAdapter;
	String mobile;
	int classId;
	private HmApplication app;
	ClassMemberDao dbHelper;

	private Member contactEntity = null;
	PreferenceStore userInfo;

	/**
	 * 聊天类型
	 */
	int chatType;
	/**
	 * 会话
	 */
	EMConversation conversation;
	public static int resendPosition;
	/**
	 * 聊天对象或者群id
	 */
	String chatUserId;
	/**
	 * 联系人的key
	 */
	String contactKey;

	@ Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_easemode_chat);

		app = (HmApplication) getApplication();
		userInfo = app.getPreferenceStore();
		dbHelper = new ClassMemberDao(this);
		// The manager has to be initialised before its expressionGroups list is read on the next
		// line.
		ExpressionManager.getInstance().init(this);
		emoticonGroups = ExpressionManager.getInstance().expressionGroups;
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		messageListView = (ListView) findViewById(R.id.list);
		inputEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
		editTextLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
		voiceModeButton = findViewById(R.id.btn_set_mode_voice);
		sendButton = findViewById(R.id.btn_send);
		pressToSpeakButton = findViewById(R.id.btn_press_to_speak);

		emoticonPanel = findViewById(R.id.ll_facechoose);
		emoticonPager = (ViewPager) findViewById(R.id.vp_contains);
		indicatorContainer = (LinearLayout) findViewById(R.id.iv_image);
		buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);

		emoticonsNormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsChecked = (ImageView) findViewById(R.id.iv_emoticons_checked);
		loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
		moreButton = (Button) findViewById(R.id.btn_more);
		emoticonsNormal.setVisibility(View.VISIBLE);
		emoticonsChecked.setVisibility(View.INVISIBLE);
		moreMenu = findViewById(R.id.more);
		editTextLayout.setBackgroundResource(R.drawable.input_bar_bg_normal);

		// 动画资源文件,用于录制语音时
		recordAnimFrames = new Drawable[] {
		    getResources().getDrawable(R.drawable.record_animate_01), getResources().getDrawable(R.drawable.record_animate_02),
		    getResources().getDrawable(R.drawable.record_animate_03), getResources().getDrawable(R.drawable.record_animate_04),
		    getResources().getDrawable(R.drawable.record_animate_05), getResources().getDrawable(R.drawable.record_animate_06),
		    getResources().getDrawable(R.drawable.record_animate_07), getResources().getDrawable(R.drawable.record_animate_08),
		    getResources().getDrawable(R.drawable.record_animate_09), getResources().getDrawable(R.drawable.record_animate_10),
		    getResources().getDrawable(R.drawable.record_animate_11), getResources().getDrawable(R.drawable.record_animate_12),
		    getResources().getDrawable(R.drawable.record_animate_13), getResources().getDrawable(R.drawable.record_animate_14)};

		emoticonPages = new ArrayList();
		View nullView1 = new View(this);
		// 第一页为空
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		emoticonPages.add(nullView1);
		// 生成表情
		emoticonAdapters = new ArrayList();
		// Builds one 7-column grid page per emoticon group. All grids share this activity as their
		// click listener, so onItemClick relies on currentEmoticonPage to know which adapter the
		// clicked position belongs to.
		for (int i = 0; i < emoticonGroups.size(); i++) {
			GridView gridview = new GridView(this);
			ExpressionAdapter adapter = new ExpressionAdapter(this, (List<Emoticon>) emoticonGroups.get(i));
			gridview.setAdapter(adapter);
			emoticonAdapters.add(adapter);
			gridview.setOnItemClickListener(this);

			gridview.setNumColumns(7);
			gridview.setBackgroundColor(Color.TRANSPARENT);
			gridview.setHorizontalSpacing(1);
			gridview.setVerticalSpacing(1);
			gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridview.setCacheColorHint(0);
			gridview.setPadding(5, 0, 5, 0);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			gridview.setGravity(Gravity.CENTER);
			emoticonPages.add(gridview);
		}

		// 最后一页为空
		View nullView2 = new View(this);
		// 当前页面设置为无背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		emoticonPages.add(nullView2);
		// 设置indicator的点
		setupIndicators();
		// setupIndicators runs first because it creates one dot for each entry of the page list
		// filled above.
		ImagePagerAdapter emoticonPagerAdapter = new ImagePagerAdapter(emoticonPages);
		emoticonPager.setAdapter(emoticonPagerAdapter);
		// Opens on the first real page. Position 0 is the blank padding view.
		emoticonPager.setCurrentItem(1);
		currentEmoticonPage = 0;

		emoticonPager.setOnPageChangeListener(new EmoticonPageChangeListener(this));

		editTextLayout.requestFocus();
		// Recording is started from the press-to-speak touch listener set on the next line.
		voiceRecorder = new VoiceRecorder(handler);
		pressToSpeakButton.setOnTouchListener(new VoiceTouchListener(this));
		inputEditText.setOnFocusChangeListener(new FocusChangeListener(this));
		inputEditText.setOnClickListener(new EditClickListener(this));
		inputEditText.addTextChangedListener(new TextWatcherImpl(this));
		classId = userInfo.getClassId();
		mobile = userInfo.getMobile();
		instance = this;

		emoticonsNormal.setOnClickListener(this);
		emoticonsChecked.setOnClickListener(this);

		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard stays closed when the screen opens, until the input field is used.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock is created here; onPause releases it if it is still held.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		// 判断是单聊还是群聊
		chatType = getIntent().getIntExtra("chatType", 1);
		if (chatType == 1) { // 单聊
			chatUserId = getIntent().getStringExtra("userId");
			contactEntity = (Member) getIntent().getSerializableExtra("entity");
			TextView titleName = (TextView) findViewById(R.id.name);
			String title = "";
			// In single chat the "entity" extra must be present, since contactEntity is
			// dereferenced here without a check. type and, below, subject are compared as
			// strings. Role types 802 and 803 show student name plus relation, with the "Other"
			// relation shown as the parents string.
			if (contactEntity.type.equals("802") || contactEntity.type.equals("803")) {
				// The role name returned by OptionUtils is checked against both the Chinese and
				// the English "other" labels before it is replaced.
				String studentName = contactEntity.studentName, role = OptionUtils.getRoleName(this, contactEntity.relation);
				if (role.equals("其他") || role.equals("Other"))
					role = getString(R.string.parents);
				title = studentName + role;
			} else if (contactEntity.type.equals("801") || contactEntity.type.equals("805")) {
				if (StringUtil.isBlank(contactEntity.subject) || contactEntity.subject.equals("1000")) {
					title = contactEntity.name + getString(R.string.teacher);
				} else {
					String subjectName = OptionUtils.getSubjectName(this, contactEntity.subject);
					title = subjectName + getString(R.string.teacher);
				}
			} else if (contactEntity.type.equals("804")) {
				title = getString(R.string.class_teacher);
			}
			titleName.setText(title);
			// In single chat, contactKey takes the contact's uid, while chatUserId comes from the
			// "userId" extra. The two are read separately.
			contactKey = contactEntity.uid;
			// 加载消息
			conversation = EMChatManager.getInstance().getConversation(chatUserId, false);

		} else {
			// Group chat shows the group-details container, hides the remove container and takes
			// the "groupId" extra as chatUserId. The title is the class name from preferences, not
			// anything taken from the EMGroup.
			findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
			findViewById(R.id.container_remove).setVisibility(View.GONE);
			chatUserId = getIntent().getStringExtra("groupId");
			group = EMGroupManager.getInstance().getGroup(chatUserId);
			System.out.println(chatUserId + "---" + group);
			((TextView) this.findViewById(R.id.name)).setText(userInfo.getClassName());
		}

		// 打开与联系人的聊天对话
		conversation = EMChatManager.getInstance().getConversation(chatUserId);
		// 把消息标记为已读
		conversation.resetUnreadMsgCount();

		// The adapter is given the same id and chat type as this screen. Setting callback lets it
		// call onSelected here.
		messageAdapter = new ChatMessageAdapter(this, chatUserId, chatType, classId, userInfo.getAvatar());
		messageAdapter.callback = this;

		messageListView.setAdapter(messageAdapter);
		// 设置listView滚动监听
		messageListView.setOnScrollListener(new ScrollListener(this));
		// 滚动到底部
		int count = messageListView.getCount();
		// Only scrolls when there are rows; on an empty list, count - 1 would be -1.
		if (count > 0) {
			messageListView.setSelection(count - 1);
		}
		messageListView.setOnTouchListener(new TouchListener(this));
		// 注册接收消息广播
		messageReceiver = new NewMessageReceiver(this);
		// Both SDK broadcasts (new message and ack) are registered with priority 5. Both receivers
		// are unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(messageReceiver, intentFilter);

		// 注册一个ack回执消息的BroadcastReceiver
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		// 注册群聊相关的listener
		groupChangeListener = new GroupChangeListener(this);
		// Removed again in onDestroy. Without that, the SDK's group manager would keep a reference
		// to a closed activity.
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);

		// A "forward_msg_id" extra makes the screen send the stored message again as a new one.
		// Text is resent by its content. An image is resent from its local path if that file
		// exists, and otherwise from the path converted by ImageUriUtils.toUri. Other message
		// types are ignored.
		String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		if (forward_msg_id != null) {
			// 转发消息
			EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
			EMMessage.Type type = forward_msg.getType();

			switch (type) {
				case TXT:
					sendText(((TextMessageBody) forward_msg.getBody()).getMessage());
					break;
				case IMAGE:
					String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
					if (filePath != null) {
						sendImage(new File(filePath).exists() ? filePath : ImageUriUtils.toUri(filePath));
					}

					break;
				default:
					break;
			}
		}

	}

	@ Override protected void onDestroy() {
		super.onDestroy();
		// Clearing instance first means code that checks it will not reach a closing screen. Each
		// unregister has its own try, so a failure on the first receiver does not skip the second.
		// ackReceiver is a field created with the activity, not in onCreate.
		instance = null;
		// 注销群聊相关的listener
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);
		try {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		} catch (Exception e) {}
		try {
			unregisterReceiver(ackReceiver);
			ackReceiver = null;
		} catch (Exception e) {}

	}

	final void hideKeyboard() {
		// The whole softInputMode value is compared with STATE_HIDDEN. onCreate sets
		// STATE_ALWAYS_HIDDEN, a different constant, so the check passes after that. The hide call
		// also needs a focused view to supply a window token.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 点击文字输入框
	 * 
	 * @param v
	 */
	public void editClick(View v) {
		// Tapping the input field jumps to the newest message, closes the more menu and restores
		// the unselected emoticon icon.
		messageListView.setSelection(messageListView.getCount() - 1);
		if (moreMenu.getVisibility() == View.VISIBLE) {
			moreMenu.setVisibility(View.GONE);
			emoticonsNormal.setVisibility(View.VISIBLE);
			emoticonsChecked.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * Creates one dot per pager page, including both blank pages. The dots for those two are GONE,
	 * and dot 1 starts highlighted to match pager position 1. For example, 3 groups give 5 pages
	 * and 5 dots, of which 3 are visible. Sizes and margins are plain pixel values, not dp.
	 */
	private void setupIndicators() {
		indicatorDots = new ArrayList();
		for (int i = 0; i < emoticonPages.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(R.drawable.d1);
			LayoutParams params = new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			params.leftMargin = 10;
			params.rightMargin = 10;
			params.width = 8;
			params.height = 8;
			indicatorContainer.addView(iv, params);

			if (i == 0 || i == emoticonPages.size() - 1) {
				iv.setVisibility(View.GONE);
			}
			if (i == 1) {
				iv.setBackgroundResource(R.drawable.d2);
			}
			indicatorDots.add(iv);
		}

	}

	public void back(View v) {
		finish();
	}

	/**
	 * 显示或隐藏图标按钮页
	 * 
	 * @param view
	 */
	public void more(View view) {
		// Has three outcomes. A closed menu opens with the buttons showing. An open menu that is
		// showing emoticons switches back to the buttons. An open menu that is showing buttons
		// closes.
		if (moreMenu.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			moreMenu.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.VISIBLE);
			emoticonPanel.setVisibility(View.GONE);
		} else {
			if (emoticonPanel.getVisibility() == View.VISIBLE) {
				emoticonPanel.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.VISIBLE);
				emoticonsNormal.setVisibility(View.VISIBLE);
				emoticonsChecked.setVisibility(View.INVISIBLE);

			} else {
				moreMenu.setVisibility(View.GONE);
			}

		}

	}

	private void sendText(String content) {
		// Empty text is ignored. The message is only added to the conversation here; after the
		// adapter reloads, the field is cleared and RESULT_OK tells the caller that something was
		// sent.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// 如果是群聊，设置chattype,默认是单聊
			if (chatType == CHATTYPE_GROUP)
				message.setChatType(EMMessage.ChatType.GroupChat);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			message.setAttribute("class_id", classId);
			message.setAttribute("mobile", mobile);
			// 设置要发给谁,用户username或者群聊groupid
			message.setReceipt(chatUserId);
			// 把messgage加到conversation中
			conversation.addMessage(message);
			// 通知listview刷新
			messageAdapter.reloadMessages();
			messageListView.setSelection(messageListView.getCount() - 1);
			inputEditText.setText("");
			setResult(RESULT_OK);
		}
	}

	/**
	 * 发送语音
	 */
	void sendVoice(String filePath, String length) {
		// Does nothing if the recorded file is missing. length is parsed as an int, and the catch
		// covers NumberFormatException, so a non-numeric length drops the message with only a
		// stack trace. For example, "5" gives 5.
		if (new File(filePath).exists()) {
			try {
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				// 如果是群聊，设置chattype,默认是单聊
				if (chatType == CHATTYPE_GROUP)
					message.setChatType(EMMessage.ChatType.GroupChat);
				message.setReceipt(chatUserId);
				int len = Integer.parseInt(length);
				message.addBody(new VoiceMessageBody(new File(filePath), len));
				message.setAttribute("class_id", classId);
				message.setAttribute("mobile", mobile);
				conversation.addMessage(message);
				messageAdapter.reloadMessages();
				messageListView.setSelection(messageListView.getCount() - 1);
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onClick(View v) {
		// Images taken with the camera come back under request code 1 and use imagePath. Album
		// picks come back under request code 12 with result code 12. Files come back under
		// REQUEST_CODE_LOCAL.
		switch (v.getId()) { // 点击发送按钮(发文字和表情)
			case R.id.btn_send:
				sendText(inputEditText.getText().toString());
				break;
			// 照相获取图片
			case R.id.btn_take_picture:
				// The path returned by captureImage is kept here because the camera result only
				// tells onActivityResult that the photo exists; the file to send is this path.
				imagePath = null;
				imagePath = ImageUtils.captureImage(this);
				break;
			case R.id.btn_picture:
				imagePath = null;
				Intent albumIntent = new Intent(ChatActivity.this, LocalImageActivity.class);
				albumIntent.putExtra("TAG", 3);
				startActivityForResult(albumIntent, 12);
				break;
			// 点击显示表情框
			case R.id.iv_emoticons_normal:
				moreMenu.setVisibility(View.VISIBLE);
				emoticonsNormal.setVisibility(View.INVISIBLE);
				emoticonsChecked.setVisibility(View.VISIBLE);
				buttonContainer.setVisibility(View.GONE);
				emoticonPanel.setVisibility(View.VISIBLE);
				hideKeyboard();
				break;
			case R.id.iv_emoticons_checked:
				emoticonsNormal.setVisibility(View.VISIBLE);
				emoticonsChecked.setVisibility(View.INVISIBLE);
				buttonContainer.setVisibility(View.VISIBLE);
				emoticonPanel.setVisibility(View.GONE);
				moreMenu.setVisibility(View.GONE);
				break;
			case R.id.btn_file: // 发送文件
				selectFileFromLocal();
				break;
			default:
				break;
		}
	}

	private static final int REQUEST_CODE_LOCAL = 24;

	/**
	 * 选择文件
	 */
	private void selectFileFromLocal() {
		Intent intent = null;
		// Below API 19, any openable file type can be picked. On API 19 and later, the picker
		// lists only MediaStore images. Both results go to REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < 19) { // Android 4.4以下
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

		} else {
			intent = new Intent(Intent.ACTION_PICK,
			    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	@ Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The context-menu result is handled before the RESULT_OK check because its result codes
		// are CONTEXT_MENU_COPY or CONTEXT_MENU_DELETE, not RESULT_OK.
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			switch (resultCode) {
				case CONTEXT_MENU_DELETE: // 删除消息
					// The "position" extra defaults to -1 when it is missing.
					EMMessage deleteMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
					conversation.removeMessage(deleteMsg.getMsgId());
					messageAdapter.reloadMessages();
					// Reselects the row above the deleted one. For example, position 5 reselects
					// row 4. Without a position, the default is the current count, which gives the
					// last row.
					messageListView.setSelection(data.getIntExtra("position", messageAdapter.getCount()) - 1);
					break;

				case CONTEXT_MENU_COPY: // 复制消息
					EMMessage copyMsg = messageAdapter.getMessage(data.getIntExtra("position", -1));
					if (copyMsg.getType() == EMMessage.Type.IMAGE) {
						ImageMessageBody imageMessageBody = (ImageMessageBody) copyMsg.getBody();
						// An image is copied as the "EASEMOBIMG" prefix followed by its local
						// path. The REQUEST_CODE_COPY_AND_PASTE branch strips that prefix and
						// resends the image. Any other message body is treated as text.
						clipboard.setText("EASEMOBIMG" + imageMessageBody.getLocalUrl());
					} else {
						TextMessageBody textMessageBody = (TextMessageBody) copyMsg.getBody();
						clipboard.setText(textMessageBody.getMessage());
					}
					break;

				default:
					break;
			}
		}
		if (resultCode == RESULT_OK) {
			// Reached only when the confirm screen opened by emptyHistory returns RESULT_OK.
			if (requestCode == REQUEST_CODE_EMPTY_HISTORY) { // 清空消息
				EMChatManager.getInstance().clearConversation(chatUserId);
				messageAdapter.reloadMessages();
			} else if (requestCode == 1) { // 发送拍摄的图片
				if (!StringUtil.isBlank(imagePath)) {
					sendImage(imagePath);
				}
				buttonContainer.setVisibility(View.GONE);
			} else if (requestCode == REQUEST_CODE_LOCAL) { // 发送本地文件
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						String filePath = null;
						// A content URI is resolved to a file path through the MediaStore DATA
						// column, and a file URI gives its path directly. Any other scheme, or a
						// failed query, leaves filePath null and ends in the "file not found"
						// toast.
						if ("content".equalsIgnoreCase(selectedImage.getScheme())) {
							String[] filePathColumn = {MediaStore.Images.Media.DATA};
							Cursor cursor = null;
							try {
								cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
								int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								if (cursor.moveToFirst()) {
									filePath = cursor.getString(columnIndex);
								}

							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (cursor != null)
									cursor.close();
							}
						} else if ("file".equalsIgnoreCase(selectedImage.getScheme())) {
							filePath = selectedImage.getPath();
						}

						if (filePath == null) {
							Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
							return;
						}
						File file = new File(filePath);
						if (!file.exists()) {
							Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
							return;
						}
						// The limit is 10 * 1024 * 1024 = 10,485,760 bytes. A file of exactly that
						// size is still sent.
						if (file.length() > 10 * 1024 * 1024) {
							Toast.makeText(getApplicationContext(), "文件不能大于10M", Toast.LENGTH_SHORT).show();
							return;
						}

						// 创建一个文件消息
						EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
						// 如果是群聊，设置chattype,默认是单聊
						if (chatType == CHATTYPE_GROUP)
							message.setChatType(EMMessage.ChatType.GroupChat);
						message.setReceipt(chatUserId);
						// add message body
						NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
						message.addBody(body);
						message.setAttribute("class_id", classId);
						message.setAttribute("mobile", mobile);
						conversation.addMessage(message);
						// The adapter is attached to the list again before the reload, just as
						// sendImage does.
						messageListView.setAdapter(messageAdapter);
						messageAdapter.reloadMessages();
						messageListView.setSelection(messageListView.getCount() - 1);
						setResult(RESULT_OK);
					}

				}
			} else if (requestCode == 5 || requestCode == 6 || requestCode == 7
			    || requestCode == 8 || requestCode == 14 || requestCode == 10) { // 重发消息
				// Each of these request codes resends the message at the static resendPosition, so
				// that value must already point at the right row.
				resendMessage();
			} else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
				// Only clipboard text with the image prefix is acted on. Other pasted text is
				// ignored in this branch.
				if (!TextUtils.isEmpty(clipboard.getText())) {
					String pasteText = clipboard.getText().toString();
					if (pasteText.startsWith("EASEMOBIMG")) {
						String imagePath = pasteText.replace("EASEMOBIMG", "");
						sendImage(imagePath);
					}

				}
			} else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) { // 移入黑名单
				// The sender of the message at the returned row is added to the SDK blacklist. A
				// failure shows the failure toast instead of throwing.
				String username = messageAdapter.getMessage(data.getIntExtra("position", -1)).getFrom();
				try {
					EMContactManager.getInstance().addUserToBlackList(username, true);
					Toast.makeText(getApplicationContext(), "移入黑名单成功", Toast.LENGTH_SHORT).show();
				} catch (EaseMobException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "移入黑名单失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other successful result reloads the list when the conversation has messages.
				// Request code 21 reloads it even when the conversation is empty.
				if (conversation.getMsgCount() > 0) {
					messageAdapter.reloadMessages();
					setResult(RESULT_OK);
				} else if (requestCode == 21) {
					messageAdapter.reloadMessages();
				}
			}

		} else {
			// 从相册选择的照片
			if (requestCode == 12 && resultCode == 12) {
				// The album screen answers with result code 12 rather than RESULT_OK, which is why
				// this sits in the else branch. Only the first image in the "images" list is sent.
				ArrayList<String> images = data.getStringArrayListExtra("images");
				imagePath = images.get(0);
				boolean exist = new File(imagePath).exists();
				long sizeByte = 0;
				try {
					sizeByte = FileUtils.getFileSize(new File(imagePath));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If getFileSize throws, sizeByte stays 0 and the image is reported as missing,
				// even when the file exists.
				if (exist && sizeByte != 0) {
					// Integer division makes this true from 1 MiB (1,048,576 bytes) upward. For
					// example, 1,500,000 bytes gives 1, so the image is downsampled and sent from
					// a temp file; 900,000 bytes gives 0, so the original is sent as is.
					if (sizeByte / 1024 / 1024 >= 1) {
						Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath);
						imagePath = ImageUtils.saveTempBitmap(bitmap);
					}
					sendImage(imagePath);
				} else {
					ToastUtil.showLong(this, "图片不存在！");
				}
				buttonContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Uses the same steps as the other senders: build the message, mark it as a group message when
	 * needed, set the receiver and attributes, add it to the conversation, then refresh and scroll
	 * to the end. The path is not checked for existence here.
	 */
	private void sendImage(String path) {
		String to = chatUserId;
		// 创建一个图片消息
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		// 如果是群聊，设置chattype,默认是单聊
		if (chatType == CHATTYPE_GROUP)
			message.setChatType(EMMessage.ChatType.GroupChat);

		message.setReceipt(to);
		ImageMessageBody body = new ImageMessageBody(new File(path));
		message.addBody(body);
		message.setAttribute("class_id", classId);
		message.setAttribute("mobile", mobile);
		conversation.addMessage(message);
		messageListView.setAdapter(messageAdapter);
		messageAdapter.reloadMessages();
		messageListView.setSelection(messageListView.getCount() - 1);
		setResult(RESULT_OK);
	}

	private void resendMessage() {
		EMMessage msg = null;
		// resendPosition is static, so it is shared by every ChatActivity instance and must be set
		// before the resend request returns. It is a row of the list, so the message is taken from
		// the adapter. Only the status is reset to CREATE here, and then the list is reloaded and
		// scrolled to that message.
		msg = messageAdapter.getMessage(resendPosition);
		msg.status = EMMessage.Status.CREATE;

		messageAdapter.reloadMessages();
		messageListView.setSelection(resendPosition);
	}

	/**
	 * When the more menu is open, the first back press only closes it; the activity finishes on
	 * the next press.
	 */
	@ Override public void onBackPressed() {
		if (moreMenu.getVisibility() == View.VISIBLE) {
			moreMenu.setVisibility(View.GONE);
			emoticonsNormal.setVisibility(View.VISIBLE);
			emoticonsChecked.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}

	}

	@ Override protected void onNewIntent(Intent intent) {
		// 保证同一聊天对象只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// The same id keeps this screen. Any other value, including a missing "userId" extra
		// (equals(null) is false), finishes this screen and starts a new one from the intent.
		if (chatUserId.equals(username))
			super.onNewIntent(intent);
			else {
			finish();
			startActivity(intent);
		}

	}

	@ Override protected void onPause() {
		super.onPause();

		// JPush and the Umeng analytics calls are paired with the matching calls in onResume,
		// using the same page name.
		JPushInterface.onPause(this);
		// umeng statistic
		MobclickAgent.onPageEnd(getString(R.string.about));
		MobclickAgent.onPause(this);
		// The wake lock is released only if it is held; releasing a lock that is not held would
		// throw.
		if (wakeLock.isHeld())
			wakeLock.release();
		// Voice playback stops through the static current player, so leaving the screen does not
		// leave audio playing.
		if (VoicePlayer.playing && VoicePlayer.current != null) {
			VoicePlayer.current.stopPlayback();
		}
		// A recording that is still running is discarded rather than sent, and its overlay is
		// hidden.
		try {
			// 停止录音
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With the push preference on, push is stopped while the chat is visible (see onResume)
		// and resumed here when the screen leaves.
		if (userInfo.getPushMessage()) {
			JPushInterface.resumePush(this);
		}

	}

	@ Override protected void onResume() {
		super.onResume();
		// Reloading on resume picks up messages that changed while another screen was on top.
		messageAdapter.reloadMessages();
		JPushInterface.onResume(this);
		// umeng statistic
		MobclickAgent.onPageStart(getString(R.string.about));
		MobclickAgent.onResume(this);
		if (userInfo.getPushMessage()) {
			JPushInterface.stopPush(this);
		}

	}

	/**
	 * 设置键盘模式
	 * 
	 * @param view
	 */
	public void setModeKeyboard(View view) {
		// 软键盘
		editTextLayout.setVisibility(View.VISIBLE);
		// Shows the send button when the field already holds text and the more button when it is
		// empty, so the bar matches what the text watcher would show.
		moreMenu.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
		// 按住说话按钮隐藏
		pressToSpeakButton.setVisibility(View.GONE);
		if (TextUtils.isEmpty(inputEditText.getText())) {
			moreButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		} else {
			moreButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置语音模式
	 * 
	 * @param view
	 */
	public void setModeVoice(View view) {
		// Switches to voice input. It hides the keyboard and the text field, shows the
		// press-to-speak button and resets the emoticon toggle and the button row so the more menu
		// reopens on its buttons.
		hideKeyboard();
		editTextLayout.setVisibility(View.GONE);
		moreMenu.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		keyboardModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
		pressToSpeakButton.setVisibility(View.VISIBLE);
		emoticonsNormal.setVisibility(View.VISIBLE);
		emoticonsChecked.setVisibility(View.INVISIBLE);
		buttonContainer.setVisibility(View.VISIBLE);
		emoticonPanel.setVisibility(View.GONE);
	}

	/**
	 * pos belongs to the page given by currentEmoticonPage, so the page-change listener has to
	 * keep that index in step with the pager.
	 */
	@ Override public void onItemClick(AdapterView parent, View view, int pos, long id) {
		Emoticon emoticon = (Emoticon) ((ExpressionAdapter) emoticonAdapters.get(currentEmoticonPage)).getItem(pos);
		// The delete icon removes a whole "[...]" token when the rest of the text from just before
		// the cursor is exactly "]", and otherwise removes one character. For example, "hi[smile]"
		// with the cursor at 9 gives substring(8) = "]", so start is 2, and deleting 2..9 leaves
		// "hi".
		if (emoticon.resId == R.drawable.face_del_icon) {
			int selection = inputEditText.getSelectionStart();
			String text = inputEditText.getText().toString();
			// With the cursor at 0 there is nothing before it, so nothing is deleted.
			if (selection > 0) {
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2)) {
					int start = text.lastIndexOf("[");
					int end = selection;
					if (start >= 0) {
						inputEditText.getText().delete(start, end);
						return;
					}
				}
				inputEditText.getText().delete(selection - 1, selection);
			}
		}
		// The emoticon's text is appended as a span carrying its image, so the plain text stays in
		// the field for sending. The bitmap is 20 dp square; at density 2.0 it is 40 x 40 px.
		if (!TextUtils.isEmpty(emoticon.text)) {
			ExpressionManager.getInstance();
			int resId = emoticon.resId;
			String en = emoticon.text;
			DisplayMetrics metrics = new DisplayMetrics();
			metrics = getResources().getDisplayMetrics();
			SpannableString spanTextEn;
			if (TextUtils.isEmpty(en)) {
				spanTextEn = null;
			} else {
				// 表情图片按屏幕密度缩放到20dp
				Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), resId),
				    (int) (metrics.density * 20.0F), (int) (metrics.density * 20.0F), true);
				ImageSpan span = new ImageSpan(this, bitmap);
				spanTextEn = new SpannableString(en);
				spanTextEn.setSpan(span, 0, en.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			inputEditText.append(spanTextEn);
		}
	}

	/**
	 * 清空聊天记录，确认后在onActivityResult中清空
	 * 
	 * @param view
	 */
	public void emptyHistory(View view) {
		// The history is cleared only after the confirm screen returns RESULT_OK under
		// REQUEST_CODE_EMPTY_HISTORY.
		Intent intent = new Intent(this, ChatConfirmActivity.class);
		intent.putExtra("msg", "确定清空聊天记录吗？");
		startActivityForResult(intent, REQUEST_CODE_EMPTY_HISTORY);
	}

	/**
	 * 跳到群详情
	 * 
	 * @param v
	 */
	public void toGroupDetails(View v) {
		// No group id is passed; GroupMemberActivity is started with a bare intent.
		Intent intent = new Intent(this, GroupMemberActivity.class);
		startActivity(intent);
	}

	/**
	 * 单聊时启动后台加载线程
	 */
	@ Override public final void onSelected() {
		// Called by the adapter through callback. A background LoadMessagesTask starts only in
		// single chat; in group chat the call does nothing.
		if (chatType == CHATTYPE_SINGLE) {
			new Thread(new LoadMessagesTask(this)).start();
		}
	}

	/**
	 * 消息回执BroadcastReceiver
	 */
	private BroadcastReceiver ackReceiver = new AckReceiver(this);

	/**
	 * 查看联系人详情
	 * 
	 * @param view
	 */
	public void toPersonDetail(View view) {

		// contactEntity is set only in single chat from the "entity" extra, so in group chat this
		// does nothing.
		if (contactEntity != null) {
			Intent intent = new Intent(this, ClassMemberDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("entity", contactEntity);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

}
