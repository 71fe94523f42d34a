/*
 * Hosts two tabs, EvaCriPraActivity under the tag "eva" and ScoreActivity under "score", switched
 * by two buttons rather than by the tab widget. evaSelected and scoreSelected record the current
 * tab, and the current tab's button is disabled so only the other one can be clicked. When the
 * screen is opened from a push with a non-blank target, onCreate either launches
 * EvaRespondActivity for target "3502" or switches to the score tab. onPause then clears the push
 * state and opens MainActivity once the screen is finishing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.app.HmApplication;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class EvaActivity extends TabActivity implements View.OnClickListener {
    private Button evaButton;
    private Button scoreButton;
    /**
     * evaSelected and scoreSelected are always set as opposites in this class.
     */
    private boolean evaSelected = true;
    private TabHost tabHost;
    private boolean scoreSelected = false;
    /**
     * Initialized as a field, before onCreate runs; getLocalActivityManager is inherited through
     * TabActivity.
     */
    private LocalActivityManager activityManager = getLocalActivityManager();

    /**
     * Static, so its value is shared by every instance; this class only ever sets it to true.
     */
    public static boolean respondOpened = false;//评价回应

   
    public void back(View view) {
        // On the eva tab, back closes the screen; on the score tab the call goes to
        // ScoreActivity.back, found by its tab tag.
        if (this.evaSelected) {
            finish();
            return;
        }
        ((ScoreActivity) this.activityManager.getActivity("score")).back(view);
    }

    public void changeClass(View view) {
        Intent intent = new Intent(this, SelectClassActivity.class);
        intent.putExtra("key", "eva");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_eva:
                // Acts only while the score tab is current; tapping the button of the tab already
                // shown does nothing.
                if (this.scoreSelected && !this.evaSelected) {
                    this.scoreSelected = false;
                    this.evaSelected = true;
                    this.evaButton.setEnabled(false);
                    this.scoreButton.setEnabled(true);
                    this.tabHost.setCurrentTabByTag("eva");
                    return;
                }
                return;
            case R.id.btn_score:
                if (this.evaSelected && !this.scoreSelected) {
                    this.scoreSelected = true;
                    this.evaSelected = false;
                    this.evaButton.setEnabled(true);
                    this.scoreButton.setEnabled(false);
                    this.tabHost.setCurrentTabByTag("score");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.view_eva);
        
        this.tabHost = getTabHost();
        this.tabHost.addTab(this.tabHost.newTabSpec("eva").setIndicator("eva").setContent(new Intent(this, EvaCriPraActivity.class)));
        this.tabHost.addTab(this.tabHost.newTabSpec(   "score").setIndicator(   "score").setContent(new Intent(this, ScoreActivity.class)));
        this.evaButton = (Button) findViewById(R.id.btn_eva);
        this.evaButton.setOnClickListener(this);
        this.scoreButton = (Button) findViewById(R.id.btn_score);
        this.scoreButton.setOnClickListener(this);
        // Starts on the eva tab with its button disabled, matching the initial flag values.
        this.evaButton.setEnabled(false);
        this.scoreButton.setEnabled(true);
        this.tabHost.setCurrentTab(0);
        
        // Push handling needs both a non-blank target id and a launch from a push.
        if(!StringUtil.isBlank(HmApplication.pushTargetId)&&HmApplication.openedFromPush){
        	if (HmApplication.pushTargetId.equals("3502")) {
        		Intent intent0= new Intent(this, EvaRespondActivity.class);
                startActivity(intent0);
                respondOpened = true;
    		}else{
    			// Any other target shows the score tab, setting the flags and buttons exactly as a
    			// tap on the score button would.
    			this.evaSelected = false;
    			this.scoreSelected = true;
    			this.evaButton.setEnabled(true);
                this.scoreButton.setEnabled(false);
                this.tabHost.setCurrentTab(1);
    		}
        	
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

    public void onRespond(View view ) {
    	Intent intent= new Intent(this, EvaRespondActivity.class);
        startActivity(intent);
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    	 JPushInterface.onPause(this);
		 MobclickAgent.onPageEnd(  getString(R.string.about));
		 MobclickAgent.onPause(this);
		 // Leaving the screen after a redirect clears it, opens MainActivity and finishes this
		 // screen. Launching EvaRespondActivity above only pauses it and keeps the flag.
		 if(HmApplication.openedFromPush && isFinishing()){
	        	HmApplication. openedFromPush = false;
	        	HmApplication. pushTargetId="";
	        	Intent intent= new Intent(this, MainActivity.class);
	        	startActivity(intent);
	    		// The slide animation applies to the MainActivity launch just started.
	    		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				finish();
	        }
    	
    }
}
