/*
 * Shows the current class's members in a pull-to-refresh grid, marks those with unread message
 * tags, and opens group chat, one-to-one chat, member details, adding or deleting. loadClasses
 * empties classMembers and replaces any running ClassMemberListTask. refreshClassList then
 * re-reads tags from MessageTagDao, flags matching members and pushes the permission and
 * group-chat flags into the adapter. Static helpers give the listener and task classes access to
 * private state. A receiver registered in onCreate is unregistered in onDestroy, and onResume
 * reloads only when the stored class id has changed.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.api.JPushInterface;

import com.chico.pulltorefresh.library.PullToRefreshLayout;
import com.chico.pulltorefresh.library.PullableGridView;
import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.ClassMemberAdapter;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.database.MessageTagDao;
import com.ixvito.joyschool.teacher.easemod.activity.ChatActivity;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Member;
import com.ixvito.joyschool.teacher.model.Progress;
import com.ixvito.joyschool.teacher.util.EaseIdUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 班级会员列表
 */
public class ClassActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	 
	
	private PullableGridView classGrid; // 本班的教师、学生、家属
	PullToRefreshLayout refreshLayout;
	private ClassMemberAdapter classAdapter;
	private ClassDao classDao;
	ClassMemberDao memberDao; 
	private MessageTagDao recentDao;  
	
	private ClassInfo classEntity; // 班级
	/**
	 * Backing list of the adapter. It is cleared in place rather than replaced, so the adapter
	 * keeps the same list object.
	 */
	ArrayList<Member> classMembers = new ArrayList<Member>(); // 班级成员 
 	/**
 	 * Only refreshClassList sets this to true, and only a click on the group-chat cell clears it.
 	 * The adapter shows it as groupChatSelected.
 	 */
 	private boolean hasMaster = false;
 	ArrayList memberCache = new ArrayList();
 	
 	private boolean canAddMember =false;
 	boolean isOwnerMember = false; // true,老师可以对学生，家长和和老师聊天 
 	private ClassMemberListTask loadTask; // 异步加载班级成员 
 	
 	Handler uiHandler = new ClassRefreshHandler(this);
 	private ClassEventReceiver broadcastReceiver;
 	
 	private String masterId; 
 	private String roleCodes; // 当前角色
 	private boolean canManage;
 	int currentClassId; // 当前班级
 	String currentUserId; // 当前用户手机号 (uid)
 	String token;
 	
 	
 	
 	/** 从列表中移除当前用户 */
 	static ArrayList removeCurrentUser(ClassActivity activity, ArrayList list) {
 		// Removes every entry whose uid equals currentUserId and sets isOwnerMember when one is
 		// found. After each removal, i and size step back so the shifted element is checked too.
 		// Example: [A, me, me, B] removes index 1, rechecks index 1, removes it again and leaves
 		// [A, B].
 		int size = list.size();
 		for (int i = 0; i < size; i++) {
 			if (((Member) list.get(i)).uid.equals(activity.currentUserId)) {
 				activity.isOwnerMember = true;
 				list.remove(i);
 				size--;
 				i--;
 			}
 		}
 		return list;
 	}
 	
 	/** 根据最近消息标签标记有未读消息的成员 */
 	static ArrayList markUnread(ClassActivity activity, ArrayList list) {
 		// Only ever sets hasMessage to true, for each member whose uid equals some tag's stage,
 		// and never clears a flag. The same list object is returned in both branches.
 		if (activity.recentRecords != null) {
 			int tagSize = activity.recentRecords.size();
 			for (int i = 0; i < tagSize; i++) {
 				int memberSize = list.size();
 				for (int j = 0; j < memberSize; j++) {
 					if (((Progress) activity.recentRecords.get(i)).stage.equals(((Member) list.get(j)).uid)) {
 						((Member) list.get(j)).hasMessage = true;
 					}
 				}
 			}
 			return list;
 		}
 		return list;
 	}
 	
 	/**
 	 * Static bridges that let the helper classes reach the private loadClasses and
 	 * sendBroadcastAction.
 	 */
 	static void reload(ClassActivity activity, int flag) {
 		activity.loadClasses(flag);
 	}
 	
 	static void sendAction(ClassActivity activity, String s) {
 		activity.sendBroadcastAction(s);
 	}
 
 	// 记录本班是否有未读消息
 	final void refreshClassList() {
		 
		// Tags are re-read on every call, so deletions made just before, as in onItemClick and
		// openClassItem, show at once.
		recentRecords = null;
		recentRecords = recentDao.queryTags(currentClassId, "class");
		if (recentRecords != null && recentRecords.size() > 0) { 
 		
 			int tagSize = recentRecords.size();
 			for (int i=0; i < tagSize; i++) { // 遍历最近消息，设置hasMessage
 				int memberSize = classMembers.size();
 				for (int j=0; j < memberSize; j++) {
 					if ( ((Progress)recentRecords.get(i)).stage.equals(((Member) classMembers.get(j)).uid)) {
 						((Member) classMembers.get(j)).hasMessage = true;
 	 				} 
 				}
 			
 				// A tag whose stage is the current user's own uid marks the group chat. This
 				// branch can only set hasMaster, never clear it.
 				if(((Progress)recentRecords.get(i)).stage.equals(currentUserId)) {
 					hasMaster = true;
 				}
 			}
 		} else {
 			// With no tags at all, every unread mark is cleared. When tags exist, marks that no
 			// longer match stay as they are.
 			int memberSize = classMembers.size();
 			for (int j=0; j < memberSize; j++) {
 				((Member) classMembers.get(j)).hasMessage = false; // 设置为没有未读消息
			}
 		}
		
		// Permission and the group-chat switch are re-read on each refresh, so the adapter's cells
		// follow the current role, class master and preference.
		canAddMember = canManageClass();
		canManage = preferenceStore.isGroupChatSwitch();
		
		// The adapter is created on the first refresh only. Later refreshes just update its flags
		// and call notifyDataSetChanged.
		if (classAdapter == null) {
			classAdapter = new ClassMemberAdapter(this, classMembers);
			classAdapter.showAddAlbum = canAddMember;
			classAdapter.showGroupChat = canManage;
			classAdapter.groupChatSelected = hasMaster;
			classGrid.setAdapter(classAdapter);
		} else {
			classAdapter.showAddAlbum = canAddMember;
			classAdapter.showGroupChat = canManage;
			classAdapter.groupChatSelected = hasMaster;
			classAdapter.notifyDataSetChanged();
		}
 	}
 	
	ArrayList recentRecords; // 最近消息标签

	private int lastClassId;
	
	
	private void loadClasses(int flag) {
		// The list is cleared before the new task starts. An unfinished earlier task is cancelled
		// with interruption allowed before its replacement runs.
		classMembers.clear();
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}
		loadTask = new ClassMemberListTask(this, flag);
		loadTask.execute();
	}
	
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 comes from addMember, and a result of 2 reloads the members.
		if (requestCode == 2 && resultCode == 2) {
			loadClasses(0); // 重新刷新
		}
 	}
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_class);
		memberDao = new ClassMemberDao(this);
		classDao = new ClassDao(this);
		recentDao = new MessageTagDao(this);
		
		currentClassId = preferenceStore.getClassId();
		currentUserId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		// lastClassId remembers the loaded class, so onResume reloads only after the stored class
		// id changes.
		lastClassId =currentClassId;
		roleCodes = preferenceStore.getRole();
 		
		
	
	
		broadcastReceiver = new ClassEventReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixvito.joyschool.teacher.BroadCast.Class");
		registerReceiver(broadcastReceiver, intentFilter);
		
		setLeftText("");
		setLeftClickListener(new ClassCloseListener(this));
		
		setRightText(getString(R.string.change_class));
		setRightClickListener(new ClassSelectClickListener(this));

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_layout);
		refreshLayout.setRefreshMode(2);
		refreshLayout.setOnRefreshListener(new ClassPullRefreshListener(this));
		classGrid = (PullableGridView) findViewById(R.id.pull_refresh_grid);
		
		classGrid.setSelector(new ColorDrawable(0));

		classGrid.setOnItemClickListener(this);
		classGrid.setOnItemLongClickListener(this);
		new Thread(new ClassLoadMembersRunnable(this)).start();
		loadClasses(0);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	//发送类型广播
	private void sendBroadcastAction(String s){
		// Any other string sends nothing. Both cases send the same broadcast action and differ
		// only in the key extra.
		if (s.equals("main")) {
			intent = new Intent("com.ixvito.joyschool.teacher.BroadCast");
			intent.putExtra("key", "refreshClassTag");
			sendBroadcast(intent);
		} else if (s.equals("refreshswich")) {
			intent = new Intent("com.ixvito.joyschool.teacher.BroadCast");
			intent.putExtra("key", "refreshGroup");
			sendBroadcast(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// While the class id is 0, every click is ignored.
		if(currentClassId != 0){
			sendBroadcastAction("main"); // 刷新最近记录
			// Cell layout depends on the group-chat switch. With it on, cell 0 is group chat,
			// members sit at 1..n and the add cell is at n+1. For example, with 3 members,
			// position 2 opens member index 1 and position 4 adds. With it off, members are at
			// 0..n-1 and the add cell is at n.
			if (canManage) { // 老师操作
				if (position == (classMembers.size() + 1)) { // 添加成员
					addMember();
				} else if (position == 0) { // 群聊，移除该班级最近联系人标签
					// Opening group chat first clears the current user's own tag for this class
					// and hasMaster, then refreshes. The chat starts only if a group id is stored.
					recentDao.deleteTag(currentClassId, currentUserId, "class");
					hasMaster = false;
					refreshClassList();
					
					String groupId = preferenceStore.getGroupId();
					if(!StringUtil.isBlank(groupId)) {
						intent = new Intent(this, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("groupId", groupId); 
						startActivityForResult(intent, 0);
					}
				} else { // 打开成员信息
					openClassItem(position - 1);
				}
			} else { // 家长和老师操作相同
				if (position == classMembers.size()) { // 添加成员
					addMember();
				} else { // 打开成员信息
					openClassItem(position);
				}
			}
		}
		
		
		
	}
	    
		@SuppressWarnings("unchecked")		
		private void openClassItem(int position) {
			Member member = (Member) classMembers.get(position);
			
			// The member's tag is deleted and the grid refreshed before navigating, so the unread
			// mark is already gone on return.
			recentDao.deleteTag(currentClassId, member.uid, "class");
			member.hasMessage = false;
			refreshClassList();
			   
			// commit() writes synchronously, so the avatar is stored before the next screen
			// starts.
			preferenceStore.editor = preferenceStore.prefs.edit();
			preferenceStore.editor.putString("RECEIVEAVATER", member.avatar);
			preferenceStore.editor.commit();
			// The non-short-circuit & evaluates every operand, so member.uid must be non-null even
			// when the state does not match. Chat opens only for types 1500 and 1501, only for a
			// class member, and never with oneself.
			if ((member.state == 1501 || member.state == 1500) & isOwnerMember 
				& !member.uid.equals(currentUserId) ) { // 老师可以对学生，家长和和老师聊天 
				String userId = null;
				// If conversion throws, the trace is printed and userId stays null when the chat
				// intent is built.
				try {
					userId = EaseIdUtil.toEaseId(member.uid);
				} catch (Exception e) {
					e.printStackTrace();
				}
			 
				intent = new Intent(this, ChatActivity.class);
				intent.putExtra("userId", userId);
				intent.putExtra("entity", member);
				startActivity(intent);
				
			} else {
				// Members that fail the chat condition open the detail screen, with the member
				// passed as a Serializable extra. This includes every member when the current user
				// was not found in the loaded list.
				intent = new Intent(this,ClassMemberDetailActivity.class);
				Bundle bd  =new Bundle();
				bd.putSerializable("entity", member);
				intent.putExtras(bd);
				startActivity(intent);
			}
		 
		}
		@Override
		public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
			 
			// Long presses use the same cell offsets as clicks. The group-chat and add cells never
			// lead to deletion, a member is offered for deletion only with manage permission, and
			// every long press is consumed.
			canAddMember = canManageClass();
			if (canManage) {
				if (position == (classMembers.size() +1) || position == 0) { // 添加成员
 				} else if ( canAddMember) { // 老师操作
 					confirmDeleteMember(position-1);
				} 
			} else { // 家长操作
				if (position == classMembers.size()) {
				} else {
					if (canAddMember) { 
						confirmDeleteMember(position);
					}
				}
			} 
			return true;
		}
		
 
		private void confirmDeleteMember(final int position) {
			// position is already the member index here and goes to the confirm listener
			// unchanged.
			ConfirmDialog dialog = new ConfirmDialog(this);
			dialog.message = getString(R.string.confirm_delete_class_member);
			dialog.setPositiveButton(getString(R.string.confirm), new DeleteMemberConfirmListener(this, position))
			    .setNegativeButton(getString(R.string.cancel), new ClassDialogCancelListener(this));
			dialog.create().show();
		}


		
		
		
	 
		/** 添加班级成员 */ 
		private void addMember() {
			// Permission is checked again at click time. Request code 2 makes onActivityResult
			// reload the list.
			canAddMember = canManageClass();
			if (canAddMember) {
				intent = new Intent(this, AddClassMemberMobileActivity.class);
				startActivityForResult(intent, 2);
			}
		}
	
 

		@Override
		protected void onPause() {
			
			
			super.onPause();
			JPushInterface.onPause(this);
			MobclickAgent.onPageEnd(getString(R.string.main_dialog));
		    MobclickAgent.onPause(this);
  			
 
     		// If the screen was opened from a push, leaving it clears both push fields, starts
     		// MainActivity with a slide animation and finishes this screen.
     		if( HmApplication.openedFromPush ) {
     			HmApplication.openedFromPush = false;
     			HmApplication.pushTargetId = "";
				startActivity(new Intent(this, MainActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				ClassActivity.this.finish();
	    	}
		}
		 
		@Override
		protected void onResume() {
			super.onResume();
			JPushInterface.onResume(this);
			MobclickAgent.onPageStart(getString(R.string.main_dialog));
		    MobclickAgent.onResume(this);
		 
		    canManage= preferenceStore.isGroupChatSwitch();
 
			// Reset here and recomputed by canManageClass on the next refresh or cell press.
			canAddMember = false;
		     
			if (!preferenceStore.getClassName().equals("")) { // 等待服务器查询信息后，更改班级名称
				setTitleText(preferenceStore.getClassName());
			}
			 
			currentClassId = preferenceStore.getClassId();
			// isOwnerMember is reset before the reload so that removeCurrentUser sets it afresh
			// for the new class.
			if (currentClassId != lastClassId) {
				isOwnerMember = false;
				lastClassId = currentClassId;
				loadClasses(0);
			}
			
			
		}

		@Override
		protected void onStop() {
			super.onStop();
			
		}

 		 
		/** 检查该用户是否有管理班级的权限 */  
		private boolean canManageClass() {
			// Any of the role codes 206 to 210 found as a substring of roleCodes grants
			// permission, as does being the class master. For example, a role string containing
			// 208 grants it even when the class is missing locally.
			boolean hasPermission = false;
		 
			// 拥有以下角色代码之一即有权限
			if(roleCodes.contains("206") || roleCodes.contains("207")
				|| roleCodes.contains("208") || roleCodes.contains("209")
				|| roleCodes.contains("210")) {
				hasPermission =  true;
			}
			
			
			// If the class is not found, masterId is cleared.
			classEntity = classDao.findById(currentClassId);
			masterId = null;
			// classEntity and masterId are fields, so this check also leaves them set. With no
			// class found, currentUserId.equals(null) is false, so only a role can grant
			// permission.
			if(classEntity != null) {
				masterId = classEntity.masterMobile;
			}
			// 班主任也有权限
			if(!hasPermission && !currentUserId.equals(masterId)) {
				hasPermission = false;
			} else {
				hasPermission = true;
			}
			
			return hasPermission;
			
			
		}
	
}
