/*
 * Shows album photos full screen in a swipeable pager, starting from the position passed in by the
 * grid. onCreate turns each Photo's relative url into an absolute URL by putting a fixed host
 * prefix in front, builds the list the pager adapter reads, and shows a "current/total" counter.
 * Share, back and save buttons hand off to listener classes. Sharing opens a one-key share panel,
 * and the platform callbacks post message codes to this activity's handleMessage through
 * UIHandler. The share SDK is started on each share and stopped in onDestroy.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Photo;
import com.ixvito.joyschool.teacher.view.ExtendedViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoShowActivity extends BaseActivity implements Handler.Callback, PlatformActionListener{
	
	private ExtendedViewPager viewPager; // The ViewPager to display photo
	private Button shareButton;
	private LinearLayout backButton; // Back operation of button
	RelativeLayout titleLayout;
	RelativeLayout shareLayout;
	
	LinearLayout saveButton;
	
	TextView numberView;
	
	/**
	 * Replaced in onCreate by the list from the "photos" extra; every element must be a Photo.
	 */
	private ArrayList photoList = new ArrayList();
	
	int position;

    /**
     * The position restored from saved state under this key is then overwritten by the intent's
     * "position" extra in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION"; // The current show's picture sequence
    
    private PhotoPagerAdapter pagerAdapter; // Set ViewPager adapters
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    
    /**
     * Kept parallel to `photoList`: the URL at index i belongs to the photo at index i.
     */
    List imageUrls;
    
    boolean firstLoad = true;
    
    /**
     * Opens the one-key share panel for the given image.
     */
    void showShare(String imageUrl) {
        // The SDK is started again on every share; onDestroy stops it.
        ShareSDK.initSDK(this);
        OnekeyShare share = new OnekeyShare();
        // Turns off single sign-on authorization, so platforms authorize without the SSO flow.
        share.disableSSOWhenAuthorize();
        share.setImageUrl(imageUrl);
        share.setSite(getString(R.string.app_name));
        share.setSiteUrl("http://www.school.example/");
        // The customizer gets the chance to adjust the content for each platform before it is
        // sent.
        share.setShareContentCustomizeCallback(new ShareContentCustomizer(this));
        share.show(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (savedInstanceState != null) {
        	position = savedInstanceState.getInt(STATE_POSITION);
        }
        
        
        // Three placeholders are set: one while loading, one for an empty URI and one on failure.
        // Views are cleared before each load, images are cached on disk and downsampled by an
        // integer factor to fit.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.defaultpic);
        builder.showImageForEmptyUri(R.drawable.no_photo);
        builder.showImageOnFail(R.drawable.chat_balloon_break);
        builder.resetViewBeforeLoading(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        
        // bitmapConfig returns the same builder. RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888, which halves memory per decoded photo.
        DisplayImageOptions.Builder builder2 = builder.bitmapConfig(Bitmap.Config.RGB_565);//设置图片的解码类型
       
        builder2.considerExifParams(true);
        // New images fade in over 300 ms.
        builder2.displayer(new FadeInBitmapDisplayer(300)); 
        options = builder2.build();
        
        setContentView(R.layout.view_album_photo_show);
        backButton = (LinearLayout) findViewById(R.id.btn_back); 
        saveButton = (LinearLayout) findViewById(R.id.btn_save); 
        
        sdkVersion = Build.VERSION.SDK_INT;
        // Both branches set the same low-profile flag, which dims the system bars. Below API 11
        // setSystemUiVisibility does not exist, so nothing is set.
        if (sdkVersion >= 11 && sdkVersion < 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else if (sdkVersion >= 14) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        
        viewPager = (ExtendedViewPager) findViewById(R.id.pager);
        
        numberView = (TextView) findViewById(R.id.number);
        
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new PhotoActionClickListener(this));

        
        backButton.setOnClickListener(new CloseClickListener3(this));
        
        saveButton.setOnClickListener(new DownloadClickListener(this));
        
        // Expects the extras bundle to be present, with a "photos" list and a "position".
        Bundle bundle = getIntent().getExtras();
        photoList = (ArrayList) bundle.getSerializable("photos");
        position = bundle.getInt("position");
        
        imageUrls = new ArrayList();
        
        // Example: a Photo url of "/p/1.jpg" becomes the host prefix followed by "/p/1.jpg".
        for (int i = 0; i < photoList.size(); i++) {
        	String urlSub = "http://203.0.113.10:81";
        	urlSub += ((Photo)photoList.get(i)).url; 
        	imageUrls.add(urlSub);
        }
        
        pagerAdapter = new PhotoPagerAdapter(this, imageUrls);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // The counter is 1-based, e.g. position 0 of 5 images shows "1/5".
        numberView.setText("" + (position + 1) + '/' + imageUrls.size());
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
        
    }
    
    @Override
	public boolean handleMessage(Message msg) {
		// Each message code just breaks out, and false is returned for all of them.
		switch (msg.what) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Only action 9 posts message 2 when a share is cancelled.
		if (action == 9) {
			UIHandler.sendEmptyMessage(2, this);
		}
	}
	
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Actions 9 and 1 both post message 1 on completion.
		if (action == 9) {
			UIHandler.sendEmptyMessage(1, this);
		}
		
		if (action == 1) {
			UIHandler.sendEmptyMessage(1, this);
		}
		
		
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Only action 9 posts message 3 on error.
		if (action == 9) {
			UIHandler.sendEmptyMessage(3, this);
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
        MobclickAgent.onPageStart(getString(R.string.picture));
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
		MobclickAgent.onPageEnd(getString(R.string.picture));
		MobclickAgent.onPause(this);
	}
	
	int sdkVersion;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Pairs with initSDK in showShare.
		ShareSDK.stopSDK();
	}
}
