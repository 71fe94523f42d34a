/*
 * Shows one album in one of two modes, chosen by the "tag" extra. With "update", an editable name
 * field is prefilled with the album name and a save button goes to AlbumNameSaveListener. Any
 * other tag shows read-only name, creation date and creator. The mobile number, token and class id
 * come from preferences, and the class id is replaced by the album's own when an "entity" album is
 * passed.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Album;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class PhotoUpdateAlbumName extends BaseActivity{
	EditText nameEdit;
	
	private String action;
	
	private Album album;
	
	private LinearLayout updateLayout;
	private LinearLayout infoLayout;
	
	private TextView nameView;
	private TextView timeView;
	private TextView creatorView;
	
	/**
	 * The mobile number parsed as a long; parseLong throws NumberFormatException if it is not all
	 * digits.
	 */
	long ownerId;
	
	int albumId;
	
	String albumName;

	String userId; // uid (手机号)
	String token;
	int currentClassId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = preferenceStore.getMobile();
		token = preferenceStore.getAccessToken();
		currentClassId = preferenceStore.getClassId();
		setContentView(R.layout.view_album_update_name);
		
		nameEdit = (EditText) findViewById(R.id.e_album_name);
		// The name is capped at 40 characters, and the given message is shown when input goes
		// over.
		StringUtil.setMaxLength(this, nameEdit, 40, getString(R.string.more_than_max_length));
		
		updateLayout = (LinearLayout) findViewById(R.id.ll_update);
		infoLayout = (LinearLayout) findViewById(R.id.ll_info);
		
		nameView = (TextView) findViewById(R.id.t_name);
		timeView = (TextView) findViewById(R.id.t_time);
		creatorView = (TextView) findViewById(R.id.t_creator);
		
		ownerId = Long.parseLong(userId);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("tag");
			album = (Album) bundle.getSerializable("entity");
			if (album != null) {
				albumId = album.albumId;
				currentClassId = album.classId;
			}
			
			// Precondition: the "tag" string must be present. Both branches also read `album`, so
			// an "entity" album is required here as well.
			if (action.equals("update")) {
				updateLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
				
				nameEdit.setText(album.name);
				// Puts the cursor after the last character of the prefilled name.
				nameEdit.setSelection(album.name.length());
				
			} else {
				updateLayout.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);
				
				nameView.setText(album.name);
				
				// Keeps only the text before the first space, so a value like "day time" shows
				// "day".
				timeView.setText(album.createTime.split(" ")[0]);
				
				String creator;
				// When memberType is "802", the creator is the student name followed by the
				// relation's role name; otherwise it is the true name followed by the teacher
				// label.
				if (album.memberType.equals("802")) {
					String roleName = OptionUtils.getRoleName(this, album.relation);
					// A generic "other" relation is shown as parents
					if (roleName.equals("\u5176\u4ed6") || roleName.equals("Other")) {
						roleName = getString(R.string.parents);
					}
					creator = album.studentName + roleName;
				} else {
					creator = album.trueName + getString(R.string.teacher);
				}
				creatorView.setText(creator);
				
			}
			
		}
		

		// "tag" is read again here, outside the bundle check, so it must be set even when choosing
		// only the title.
		if (action.equals("update")) {
			setTitleText(getString(R.string.updata_album_name_title));
		} else {
			setTitleText(getString(R.string.album_info));
		}
		
		setLeftText(""); 
		setLeftClickListener(new AlbumNameCancelListener(this)); 
		 
		// Only update mode gets a right-hand save button; info mode is read-only.
		if (action.equals("update")) {
			setRightText(getString(R.string.update)); 
			setRightClickListener(new AlbumNameSaveListener(this)); 
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/******************************************
         * Call the statistics API in the onResume() method,
         *     which collects data of the current page.
         *****************************************/
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.updata_album_name_title));
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		/******************************************
         * Release the statistics API in the onPause() method,
         *     which collects data of the current page.
         *****************************************/
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(getString(R.string.updata_album_name_title));
		MobclickAgent.onPause(this);
	}
	
	
}
