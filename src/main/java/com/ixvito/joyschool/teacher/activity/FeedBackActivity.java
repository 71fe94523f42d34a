/*
 * Feedback form with title, content and contact inputs, plus a type field that opens a
 * TypePopupWindow of options from the feedback_type array. onCreate reads the mobile and token,
 * stores DateUtils2.getVersionName as deviceInfo, and sets up the title bar: the left side is
 * handled by FeedBackCloseListener and the right "send" button by FeedBackSubmitListener. The page
 * name is reported to JPush and Umeng on pause and resume.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.DateUtils2;
import com.ixvito.joyschool.teacher.view.TypePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * @类描述 :反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    String title, content, contact, deviceInfo;
    // userId holds the uid (phone), token the access token
    String userId, token;
    EditText titleInput, contentInput, contactInput;
    TextView typeText;
    private String[] typeOptions;
    TypePopupWindow typePopup;
    /**
     * Selection state kept on the activity so the listeners in this package can read it;
     * selectedMap is the map handed to each popup.
     */
    Set selectedTypes = new HashSet();
    StringBuilder selectedText = null;
    HashMap selectedMap = new HashMap();

    /**
     * A single confirm listener is created with the activity and reused by every popup.
     */
    private View.OnClickListener popupListener = new FeedBackTypeConfirmListener(
            this);

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.feedback_type:
            // The map is cleared before every popup, so each new popup receives an empty map.
            selectedMap.clear();
            // A new popup is built on each tap; the view with id main is the anchor for bottom
            // placement.
            typePopup = new TypePopupWindow(this, popupListener, typeOptions,
                    selectedMap);
            typePopup.showAtLocation((View) findViewById(R.id.main),
                    Gravity.BOTTOM, 0, 0);
            break;
        default:
            break;
        }
    }

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setting_feedback);
        userId = preferenceStore.getMobile();
        token = preferenceStore.getAccessToken();
        typeOptions = this.getResources().getStringArray(R.array.feedback_type);
        deviceInfo = DateUtils2.getVersionName(this);

        setTitleText(getString(R.string.feedback));
        setLeftText("");

        setLeftClickListener(new FeedBackCloseListener(this));

        setRightText(getString(R.string.send));
        setRightClickListener(new FeedBackSubmitListener(this));

        titleInput = (EditText) this.findViewById(R.id.feedback_title);
        contentInput = (EditText) this.findViewById(R.id.feedback_content);
        contactInput = (EditText) this.findViewById(R.id.feedback_contact);
        typeText = (TextView) this.findViewById(R.id.feedback_type);
        typeText.setOnClickListener(this);
    }

    /**
     * @see BaseActivity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // The page name given to onPageEnd matches the one given to onPageStart in onResume, so
        // Umeng can pair the two calls.
        MobclickAgent.onPageEnd(getString(R.string.feedback));
        MobclickAgent.onPause(this);
    }

    /**
     * @see BaseActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.feedback));
        MobclickAgent.onResume(this);
    }

}
