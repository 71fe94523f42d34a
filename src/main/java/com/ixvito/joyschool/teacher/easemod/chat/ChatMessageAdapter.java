/*
 * Supplies the rows of a chat list from an Easemob conversation. When viewMode is 1 it shows only
 * the messages whose "class_id" attribute matches the class; otherwise it shows the whole chat.
 * getCount, getItemViewType and getView all read the same list chosen by viewMode. getView
 * inflates a layout per message type and direction, binds a MessageViewHolder, and hands off to a
 * per-type handler that shows send or download state and may start a send. Sender names and
 * avatars come from the class member table, keyed by the "mobile" attribute. In viewMode 1 the
 * filtered list is a snapshot, so reloadMessages must run after the conversation changes.
 */
package com.ixvito.joyschool.teacher.easemod.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.TextFormater;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.util.ExpressionManager;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.easemod.task.ImageDownloadTask;
import com.ixvito.joyschool.teacher.easemod.util.ImageCache;
import com.ixvito.joyschool.teacher.easemod.util.ImageUriUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.util.Date;
import java.util.Timer;

/**
 * 环信的聊天消息适配器
 */
public final class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Id of the chat. It is used to fetch the conversation and is passed to each VoicePlayer.
	 */
	private String chatId;
	private LayoutInflater inflater;

	/**
	 * Same object as context, cast in the constructor. It posts send results to the UI thread and
	 * is handed to image downloads and voice playback.
	 */
	Activity activity;
	
	/**
	 * Full conversation for chatId as the chat manager keeps it. Rows read it directly unless
	 * viewMode is 1.
	 */
	private EMConversation conversation;
	
	/**
	 * Copy holding only the messages of classId. It stays null unless viewMode is 1, and
	 * reloadMessages refills it.
	 */
	private EMConversation classConversation;
	
	/**
	 * Class whose members supply names and avatars. In viewMode 1 it also decides which messages
	 * are kept.
	 */
	private int classId;
	
	/**
	 * The value 1 selects the class-filtered list; any other value shows the whole conversation.
	 */
	private int viewMode;
	
	/**
	 * Avatar of the local user, shown beside every sent message.
	 */
	private String avatarUrl;

	// 监听回调
	public SelectionListener callback;
	
	Context context;
	
	/**
	 * Member store that lookupUserField queries by mobile and classId.
	 */
	private ClassMemberDao contactDatabase;
	
	/**
	 * 图片下载器
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * One set of options shared by every avatar load, built once in the constructor.
	 */
	private DisplayImageOptions displayOptions;

	/**
	 * The context must be an Activity, because it is cast to one. In viewMode 1 each message is
	 * copied into classConversation if its int "class_id" equals classId. A message without that
	 * attribute makes getIntAttribute throw; the exception is printed and the message is left out.
	 * For example, with classId 7, messages tagged 7, 3 and untagged give a list of one.
	 */
	public ChatMessageAdapter(final Context context, final String chatId, final int viewMode, final int classId, final String avatarUrl) {
		this.avatarUrl = avatarUrl;
		this.chatId = chatId;
		this.context = context;
		
		this.viewMode = viewMode;
		this.classId = classId;
		inflater = LayoutInflater.from(context);

		activity = (Activity) context;
		// 获取当前conversation对象
		conversation = EMChatManager.getInstance().getConversation(chatId);
		if(this.viewMode == 1){
			classConversation = new EMConversation(chatId);
			
			for(int i=0; i<conversation.getMsgCount(); i++){
				EMMessage message = conversation.getMessage(i);
				
				try {
					int msgClassId = message.getIntAttribute("class_id");
					if(msgClassId == this.classId){
						classConversation.addMessage(message);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
			
			
		}
		
		// 构造默认设置对象
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The same placeholder is shown while loading, for an empty URI and on failure, so the
		// avatar slot shows it until a real picture arrives.
		builder.showImageOnLoading(R.drawable.bg_member_potrail);
		builder.showImageForEmptyUri(R.drawable.bg_member_potrail);
		builder.showImageOnFail(R.drawable.bg_member_potrail);
		
		// Loaded avatars are drawn cropped to a circle.
		builder.displayer(new CircleBitmapDisplayer());
		   
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 drops alpha and stores two bytes per pixel instead of four, halving the memory
		// each cached avatar takes.
		displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		contactDatabase = new ClassMemberDao(context);
	}

	
	/**
	 * 获取班级成员姓名或者头像
	 * @param mobile	用户手机号
	 * @param field		"name"用户姓名 "avater"头像
	 * @return
	 */
	private String lookupUserField(String mobile, String field){
		// Returns null in three cases: no member matches mobile in this class, field is neither
		// "name" nor "avater", or the member's type is none of the codes handled below.
		String retStr = null;
		
		Member member = contactDatabase.findByUidAndClass(mobile, classId);
		if(member != null){
			if(field.equals("name")){
				// For types "802" and "803" the label is the student's name followed by the role
				// name of the relation. The generic role "其他"/"Other" is replaced by the parents
				// string.
				if(member.type.equals("802") || member.type.equals("803")){
					String parentName = member.studentName;
					String relationship = OptionUtils.getRoleName(context, member.relation);
					if(relationship.equals("其他") || relationship.equals("Other")){
						relationship = context.getString(R.string.parents);
					}
					retStr = parentName + relationship;
				}else if(member.type.equals("801") || member.type.equals("805")){
					// For "801" and "805", a blank subject or subject "1000" gives the member's
					// own name plus the teacher string. Any other subject gives the subject name
					// plus the teacher string, so no personal name is shown.
					if(StringUtil.isBlank(member.subject) || member.subject.equals("1000")){
						String teachName = member.name;
						retStr = teachName + context.getString(R.string.teacher);
					}else{
						String subject = OptionUtils.getSubjectName(context, member.subject);
						retStr = subject + context.getString(R.string.teacher);
					}
				}else if(member.type.equals("804")){
					// Type "804" shows only the class teacher string, with no name attached.
					retStr = context.getString(R.string.class_teacher);
				}
			}else if(field.equals("avater")){
				retStr = member.avatar;
			}
		}
		
		return retStr;
	}
	
	/**
	 * 重发消息
	 * 
	 * @param message
	 */
	private void resendMessage(EMMessage message, MessageViewHolder holder) {
		// Hides the failure icon and shows progress before sending. SendCallback later updates
		// this same holder through showSendResult.
		holder.sendStatus.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		
		EMChatManager.getInstance().sendMessage(message, new SendCallback(this, message, holder));
	}

	/**
	 * 在UI线程中刷新发送状态
	 */
	static void showSendResult(ChatMessageAdapter adapter, EMMessage message, MessageViewHolder holder) {
		// Views may only be changed on the UI thread, so the result is posted there through the
		// activity.
		adapter.activity.runOnUiThread(new SendResultRunnable(adapter, message, holder));
	}

	private boolean loadImage(String thumbernailPath, ImageView iv, String localFullSizePath, String remoteDir, EMMessage message) {
        EMLog.d("###", "local = " + localFullSizePath + " remote: " + remoteDir );
        // Looks the thumbnail up in the in-memory ImageCache, keyed by its path.
        Bitmap bitmap = ImageCache.getInstance().get(thumbernailPath);
        // On a hit the bitmap is shown at once, and a click opens the full-size image through
        // ImageClickListener. For sent images remoteDir is null.
        if (bitmap != null) {
            // thumbnail image is already loaded, reuse the drawable
        	iv.setImageBitmap(bitmap);
        	iv.setClickable(true);
        	iv.setOnClickListener(new ImageClickListener(this, localFullSizePath, message, remoteDir));
            return true;
        } else {
            // On a miss, ImageDownloadTask runs asynchronously with the paths, chat type, target
            // view, activity and message. The method returns true on both paths.
            new ImageDownloadTask().execute(thumbernailPath, localFullSizePath, remoteDir, message.getChatType(), iv, activity, message);
            return true;
        }
	}

	public EMMessage getMessage(int position) {
		// Position indexes the same list that getCount measures: the filtered copy in viewMode 1,
		// the full conversation otherwise.
		if(viewMode == 1){
			return classConversation.getMessage(position);
		}else{
			return conversation.getMessage(position);
		}
	}
	
	/**
	 * 获取item数
	 */
	@Override
	public int getCount() {
		if(viewMode == 1){
			return classConversation.getMsgCount();
		}else{
			return conversation.getMsgCount();
		}
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when messages are inserted earlier in the
		// list.
		return position;
	}

	/**
	 * 获取item类型数
	 */
	@Override
	public int getViewTypeCount() {
		// Six message types times two directions give twelve ids. getItemViewType returns values 0
		// to 11, which stays below this count.
		return 12;
	}

	/**
	 * 获取item类型
	 */
	@Override
	public int getItemViewType(int position) {
		EMMessage message = null;
		if(viewMode == 1){
			message = classConversation.getMessage(position);
		}else{
			message = conversation.getMessage(position);
		}
		
		// Ids pair each type by direction: a received text is 0 and a sent one 1, a received image
		// 5 and a sent one 2. ListView recycles a view only into a row of the same id, so the
		// convertView reused in getView always matches this type and direction. Any other type
		// gets -1, which ListView treats as a type whose views it does not recycle.
		if (message.getType() == EMMessage.Type.TXT)
			return message.direct == EMMessage.Direct.RECEIVE ? 0 : 1;
		if (message.getType() == EMMessage.Type.IMAGE)
			return message.direct == EMMessage.Direct.RECEIVE ? 5 : 2;
		if (message.getType() == EMMessage.Type.LOCATION)
			return message.direct == EMMessage.Direct.RECEIVE ? 4 : 3;
		if (message.getType() == EMMessage.Type.VOICE)
			return message.direct == EMMessage.Direct.RECEIVE ? 7 : 6;
		if (message.getType() == EMMessage.Type.VIDEO)
			return message.direct == EMMessage.Direct.RECEIVE ? 9 : 8;
		if (message.getType() == EMMessage.Type.FILE)
			return message.direct == EMMessage.Direct.RECEIVE ? 11 : 10;

		return -1;// invalid
	}

	/**
	 * 加载item
	 */
	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		final EMMessage message = getMessage(position);
		ChatType chatType = message.getChatType();
		MessageViewHolder holder;
		// A layout is inflated only when no view is recycled. It is chosen by type and direction,
		// and text plus any type without its own case use the message layout.
		if (convertView == null) {
			holder = new MessageViewHolder();
			
			switch (message.getType()) {
			case IMAGE: // 图片
				convertView = inflater.inflate(
						message.direct == Direct.RECEIVE ? R.layout.view_easemod_row_received_picture
								: R.layout.view_easemod_row_sent_picture, null);
				break;
			case VIDEO:
				convertView = inflater.inflate(
						message.direct == Direct.RECEIVE ? R.layout.view_easemod_row_received_video
								: R.layout.view_easemod_row_sent_video, null);
				break;
			case LOCATION: // 位置
				convertView = inflater
						.inflate(
								message.direct == Direct.RECEIVE ? R.layout.view_easemod_row_received_location
										: R.layout.view_easemod_row_sent_location, null);
				break;
			case VOICE: // 语音
				convertView = inflater.inflate(
						message.direct == Direct.RECEIVE ? R.layout.view_easemod_row_received_voice
								: R.layout.view_easemod_row_sent_voice, null);
				break;
			case FILE: // 普通文件
				convertView = inflater.inflate(
						message.direct == Direct.RECEIVE ? R.layout.view_easemod_row_received_file
								: R.layout.view_easemod_row_sent_file, null);
				break;
			default: // 文本
				convertView = inflater
						.inflate(
								message.direct == Direct.RECEIVE ? R.layout.view_easemod_row_received_message
										: R.layout.view_easemod_row_sent_message, null);
			}
			
			// 设置信息
			if (message.getType() == EMMessage.Type.IMAGE) {
				// Holder fields play different roles per type. Here avatarView is the picture,
				// ackIcon the sender avatar, timeView the percentage text and contentView the
				// sender name. A failed lookup or cast is swallowed, and the rest of the block's
				// fields stay null.
				try {
					holder.avatarView = ((ImageView) convertView
							.findViewById(R.id.iv_sendPicture));
					holder.ackIcon = ((ImageView) convertView
							.findViewById(R.id.iv_userhead));
					holder.timeView = (TextView) convertView
							.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.sendStatus = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.TXT) {
				// For text rows, timeView is the bubble that shows the message body.
				try {
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.sendStatus = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.ackIcon = ((ImageView) convertView
							.findViewById(R.id.iv_userhead));
					holder.timeView = ((TextView) convertView
							.findViewById(R.id.tv_chatcontent));
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_userid);

				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.VOICE) {
				// For voice rows, avatarView is the play icon, timeView the length text and
				// voiceIcon the unread marker.
				try {
					holder.avatarView = ((ImageView) convertView
							.findViewById(R.id.iv_voice));
					holder.ackIcon = ((ImageView) convertView
							.findViewById(R.id.iv_userhead));
					holder.timeView = (TextView) convertView
							.findViewById(R.id.tv_length);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.sendStatus = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_userid);
					holder.voiceIcon = ((ImageView) convertView
							.findViewById(R.id.iv_unread_voice));
				} catch (Exception e) {
				}

			} else if (message.getType() == Type.LOCATION) {
				// For location rows, timeView holds the address text; the handler switch below
				// does nothing more for them.
				try {
					holder.ackIcon = ((ImageView) convertView
							.findViewById(R.id.iv_userhead));
					holder.timeView = ((TextView) convertView
							.findViewById(R.id.tv_location));
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.sendStatus = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.VIDEO) {
				// For video rows, avatarView is the preview image, and the size, duration, status
				// button and its container are bound as well.
				try {
					holder.avatarView = (ImageView) convertView
							.findViewById(R.id.chatting_content_iv);
					holder.ackIcon = ((ImageView) convertView
							.findViewById(R.id.iv_userhead));
					holder.timeView = (TextView) convertView
							.findViewById(R.id.percentage);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.progressBar);
					holder.sendStatus = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.sizeView = (TextView) convertView
							.findViewById(R.id.chatting_size_iv);
					holder.durationView = (TextView) convertView
							.findViewById(R.id.chatting_length_iv);
					holder.bubbleIcon = (ImageView) convertView
							.findViewById(R.id.chatting_status_btn);
					holder.leftLayout = (LinearLayout) convertView
							.findViewById(R.id.container_status_btn);
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}

			} else if (message.getType() == EMMessage.Type.FILE) {
				// For file rows, messageLabel, readLabel and extraLabel hold the name, size and
				// download state, and rightLayout is the clickable file box. timeView is looked up
				// by the same id as progressBar.
				try {
					holder.ackIcon = ((ImageView) convertView
							.findViewById(R.id.iv_userhead));
					holder.messageLabel = (TextView) convertView
							.findViewById(R.id.tv_file_name);
					holder.readLabel = (TextView) convertView
							.findViewById(R.id.tv_file_size);
					holder.progressBar = (ProgressBar) convertView
							.findViewById(R.id.pb_sending);
					holder.sendStatus = (ImageView) convertView
							.findViewById(R.id.msg_status);
					holder.extraLabel = (TextView) convertView
							.findViewById(R.id.tv_file_state);
					holder.rightLayout = (LinearLayout) convertView
							.findViewById(R.id.ll_file_container);
					holder.timeView = (TextView) convertView
							.findViewById(R.id.pb_sending);
				} catch (Exception e) {
				}
				// contentView sits in its own try, so a failed cast earlier in the file block does
				// not leave it unbound.
				try {
					holder.contentView = (TextView) convertView
							.findViewById(R.id.tv_userid);
				} catch (Exception e) {
				}

			}
			// The holder is stored on the view, so a recycled row skips every findViewById call
			// above.
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// 获显示群聊发言者的名字
		if (chatType == ChatType.GroupChat && message.direct == Direct.RECEIVE) {
			try {
				String from = message.getStringAttribute("mobile");
				holder.contentView.setText(lookupUserField(from, "name"));
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

		}
		
		// Received rows in a single chat hide the sender name.
		if (chatType == ChatType.Chat && message.direct == Direct.RECEIVE){
			holder.contentView.setVisibility(View.GONE);
		}

		// Sent rows outside group chats look up the ack view. A layout without tv_ack gives null,
		// which is checked before use.
		if (message.direct == EMMessage.Direct.SEND
				&& chatType != ChatType.GroupChat) {
			holder.nameLabel = (TextView) convertView.findViewById(R.id.tv_ack);
			if (holder.nameLabel != null) {
				if (message.isAcked) {
					holder.nameLabel.setVisibility(View.INVISIBLE);
				} else {
					holder.nameLabel.setVisibility(View.INVISIBLE);
				}
			}

		} else if ((message.getType() == EMMessage.Type.TXT || message.getType() == Type.LOCATION)
					&& !message.isAcked
					&& chatType != ChatType.GroupChat) {// 让单聊显示已读回执
			// This branch runs only for received single-chat text and location rows that are not
			// yet acked. isAcked is set before the read receipt goes out, so rebinding the row
			// never sends it twice, even if the call throws.
			try {
				// 设置已读回执消息
				message.isAcked = true;
				// 发送已读回执
				EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Location rows get nothing beyond the shared views. Video and any other type fall through
		// to the empty default.
		switch (message.getType()) {
		// 根据消息type显示item
		case IMAGE: // 图片
			handleImageMessage(position, convertView, holder, message, chatType);
			break;						 
		case TXT: // 文本
			handleTextMessage(position, convertView, holder, message, chatType);
			break;
		case LOCATION: // 位置
			break;
		case VOICE: // 语音
			handleVoiceMessage(position, convertView, holder, message);
			break;
		case FILE: // 一般文件
			handleFileMessage(position, convertView, holder, message);
			break;
		default:
			// not supported
		}
		
		// 发送的消息：点击状态图标；接收的消息：长按头像
		if (message.direct == EMMessage.Direct.SEND) {
			((View) convertView.findViewById(R.id.msg_status))
					.setOnClickListener(new MsgStatusClickListener(this, position, message));
		} else {
			// Sent rows react to a click on the status icon; received rows react to a long press
			// on the sender avatar. Both listeners get the adapter and the position.
			holder.ackIcon.setOnLongClickListener(new AvatarLongClickListener(this, position));
		}
		
		//显示头像
		String avatarAddress = "http://203.0.113.10:81";
        // Avatar values that already contain the absolute avatar host checked here are used as
        // they are. Any other value, a missing one too, is treated as a path and prefixed with
        // avatarAddress; a missing one then loads nothing and the default picture stays.
        if (message.direct == EMMessage.Direct.SEND) {
            // 显示自己头像	
            
            // 显示自己头像
            String portrait = avatarUrl;
            if(avatarUrl != null && avatarUrl.contains("http://wx.qlogo.cn")){
    			portrait = avatarUrl;
    		}else{
    			portrait = avatarAddress + avatarUrl;
    		}
            
            imageLoader.displayImage(portrait, holder.ackIcon, displayOptions, null);
        } else {
            // 显示对方头像
        	try {
            	// 显示对方头像
				String from = message.getStringAttribute("mobile");
				// The other party's avatar comes from the member table through the "mobile"
				// attribute. lookupUserField runs again in whichever branch follows, each time as
				// a query on the member table.
				String portrait = lookupUserField(from, "avater");
				if(portrait != null && portrait.contains("http://wx.qlogo.cn")){
					portrait = lookupUserField(from, "avater");
				}else{
					portrait = avatarAddress + lookupUserField(from, "avater");
				}
				imageLoader.displayImage(portrait, holder.ackIcon, displayOptions, null);
							
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
        }
        
		// The first row always shows its time. Later rows show it only when
		// DateUtils.isCloseEnough does not judge the gap to the previous message small enough.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(message
					.getMsgTime())));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			if(chatType == ChatType.Chat){
				EMMessage prevMessage = classConversation.getMessage(position - 1);
				if (DateUtils.isCloseEnough(message.getMsgTime(),
						prevMessage.getMsgTime())) {
					timestamp.setVisibility(View.GONE);
				} else {
					timestamp.setText(DateUtils.getTimestampString(new Date(message
							.getMsgTime())));
					timestamp.setVisibility(View.VISIBLE);
				}
			}else{
				EMMessage prevMessage = conversation.getMessage(position - 1);
				if (DateUtils.isCloseEnough(message.getMsgTime(),
						prevMessage.getMsgTime())) {
					timestamp.setVisibility(View.GONE);
				} else {
					timestamp.setText(DateUtils.getTimestampString(new Date(message
							.getMsgTime())));
					timestamp.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * 文本类型消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 * @param type
	 */
	private void handleTextMessage(int position, View convertView, MessageViewHolder holder,
			final EMMessage message, ChatType type) {
		// The body text is parsed by ExpressionManager into a SpannableString and shown in
		// timeView, which is the bubble for text rows.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		SpannableString span = ExpressionManager.getInstance().parseExpressions(context, txtBody.getMessage());
		holder.timeView.setText(span);
		holder.timeView.setOnLongClickListener(new TextLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.SEND) {
			
			// Only sent rows show state. SUCCESS hides progress and the status icon. FAIL shows
			// the icon, whose click is set in getView. INPROGRESS shows progress. Any other status
			// starts a send through resendMessage, so such a message is sent when its row is
			// bound.
			switch (message.status) {
			case SUCCESS: // 发送成功
				holder.progressBar.setVisibility(View.GONE);
				holder.sendStatus.setVisibility(View.GONE);
				break;
			case FAIL: // 发送失败
				holder.progressBar.setVisibility(View.GONE);
				holder.sendStatus.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS: // 发送中
				holder.progressBar.setVisibility(View.VISIBLE);
				break;
			default:
				// 发送消息
				resendMessage(message, holder);
				break;
			}
		}
	}

	/**
	 * 图片类型消息
	 * 
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 * @param type
	 */
	private void handleImageMessage(int position, View convertView,
			MessageViewHolder holder, final EMMessage message, final ChatType type) {
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		// The progress bar is tagged with the row position.
		holder.progressBar.setTag(position);
		holder.avatarView.setOnLongClickListener(new ImageLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.RECEIVE) {// received messages
			// A received image still downloading shows the default picture and registers a
			// DownloadCallback on the body, which updates this holder.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.avatarView.setImageResource(R.drawable.default_image);
				System.err.println("!!! show download image progress");
				
				((FileMessageBody)message.getBody()).setDownloadCallback(new DownloadCallback(this, message, holder));
			} else {
				holder.progressBar.setVisibility(View.GONE);
				holder.timeView.setVisibility(View.GONE);
				holder.avatarView.setImageResource(R.drawable.default_image);
				ImageMessageBody body = (ImageMessageBody) message.getBody();
				// The full-size path is built from the remote URL's last segment: ".../x/photo1"
				// gives the image directory plus "/photo1". A URL with no "/" gives lastIndexOf
				// -1, so the whole string is used. When the local URL is null nothing loads and
				// the default picture stays.
				if (body.getLocalUrl() != null) {
					 String remoteUrl = body.getRemoteUrl();
					 System.out.println("接受图片：" + remoteUrl);
					 String filename = remoteUrl.substring(
					 remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
					String localFullSizePath = PathUtil.getInstance().getImagePath() + "/" + filename;
					loadImage(ImageUriUtils.getThumbnailPath(body.getThumbnailUrl()), holder.avatarView, localFullSizePath, body.getRemoteUrl(), message);
				}
			}
			return;
		}

		// sending messages
		String filePath = imgBody.getLocalUrl();
		System.out.println("图片：" + filePath);
		// A sent image shows the thumbnail of its local file only while that file still exists;
		// remoteDir is null.
		if (filePath != null && new File(filePath).exists()) {
			loadImage(ImageUriUtils.getThumbnailPath(filePath), holder.avatarView, filePath, null, message);
		}

		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.sendStatus.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
			holder.sendStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			// While the image is sending, ImageStatusTimer runs at once and then every 500 ms, and
			// is handed its own Timer. A new Timer is created each time the row is bound in this
			// state.
			final Timer timer = new Timer();
			timer.schedule(new ImageStatusTimer(this, holder, message, timer), 0, 500);
			break;
		default:
			// Any other status shows "0%" and sends the image with ResendCallback. An exception
			// from starting the send is only printed.
			try {
				holder.sendStatus.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText("0%");
				EMChatManager.getInstance().sendMessage(message, new ResendCallback(this, holder));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * 语音类型消息
	 */
	private void handleVoiceMessage(int position, View convertView,
			final MessageViewHolder holder, final EMMessage message) {
		// The length is shown with a trailing quote mark: a length of 12 reads as 12".
		VoiceMessageBody voiceBody = (VoiceMessageBody) message.getBody();
		// 显示语音时长
		holder.timeView.setText(voiceBody.getLength() + "\"");
		
		// A tap plays the message through VoicePlayer, which receives both icons, the activity and
		// chatId.
		holder.avatarView.setOnClickListener(new VoicePlayer(message, holder.avatarView, holder.voiceIcon, this, activity, chatId));
		holder.avatarView.setOnLongClickListener(new VoiceLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// The unread marker stays until isAcked is set. getView acks only text and location
			// rows, so voice messages are not marked read there.
			if (message.isAcked) {
				holder.voiceIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.voiceIcon.setVisibility(View.VISIBLE);
			}
			System.err.println("it is receive msg");
			// A voice message still downloading keeps its progress visible and registers a
			// VoiceDownloadCallback on the body.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.progressBar.setVisibility(View.VISIBLE);
				System.err.println("!!!! back receive");
				((FileMessageBody)message.getBody()).setDownloadCallback(new VoiceDownloadCallback(this, holder));
			} else {
				holder.progressBar.setVisibility(View.INVISIBLE);
			}

			return;
		}

		// until here, deal with send voice msg
		switch (message.status) {
		case SUCCESS:
			holder.progressBar.setVisibility(View.GONE);
			holder.sendStatus.setVisibility(View.GONE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.GONE);
			holder.sendStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			break;
		default:
			resendMessage(message, holder);
		}
	}



	/**
	 * 文件类型消息
	 */
	private void handleFileMessage(int position, View convertView,
			final MessageViewHolder holder, final EMMessage message) {
		NormalFileMessageBody fileMessageBody = (NormalFileMessageBody) message.getBody();
		final String filePath = fileMessageBody.getLocalUrl();
		// The file size text comes from TextFormater.getDataSize, applied to the byte count.
		holder.messageLabel.setText(fileMessageBody.getFileName());
		holder.readLabel.setText(TextFormater.getDataSize(fileMessageBody.getFileSize()));
		// A click on the file box goes to FileClickListener with the local path, body and message.
		holder.rightLayout.setOnClickListener(new FileClickListener(this, filePath, fileMessageBody, message));

		if (message.direct == EMMessage.Direct.RECEIVE) {
			System.err.println("it is receive msg");
			// For received files, the label depends only on whether the local file exists, not on
			// the message status.
			if(new File(filePath).exists()){
				holder.extraLabel.setText("已下载");
			}else{
				holder.extraLabel.setText("未下载");
			}
			return;
		}

		// until here, it send out file
		switch (message.status) {
		case SUCCESS:
			// File rows use INVISIBLE, which keeps the views' space in the layout, whereas text
			// and image rows use GONE.
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.sendStatus.setVisibility(View.INVISIBLE);
			break;
		case FAIL:
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.sendStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			final Timer timer = new Timer();
			// While the file is sending, FileStatusTimer runs at once and then every 500 ms with
			// its own Timer, as image rows do.
			timer.schedule(new FileStatusTimer(this, holder, message, timer), 0, 500);
			break;
		default:
			resendMessage(message, holder);
		}
	}

	/**
	 * 更新ListView的显示
	 */
	public final void reloadMessages(){
		// In viewMode 1 the filtered copy is cleared and rebuilt with the same class_id filter as
		// the constructor, so changes to the conversation show up. Otherwise rows read the
		// conversation directly and only the refresh is needed.
		if(viewMode == 1){
			classConversation.clear();
			for(int i=0; i<conversation.getMsgCount(); i++){
				EMMessage message = conversation.getMessage(i);
				
				try {
					int msgClassId = message.getIntAttribute("class_id");
					if(msgClassId == this.classId){
						classConversation.addMessage(message);
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Makes the ListView call getCount and getView again for the visible rows.
		notifyDataSetChanged();
	}
}
