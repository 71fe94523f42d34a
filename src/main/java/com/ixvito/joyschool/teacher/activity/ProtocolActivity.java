/*
 * Shows the service protocol by reading the "protocol.txt" asset, joining its lines into one
 * string, parsing that as HTML and putting the result in a text view.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ProtocolActivity extends BaseActivity{
	
	private TextView serviceView; 
	
	
	/**
	 * Starts empty, so if the read fails the view shows whatever had been read, down to nothing.
	 */
	private String protocolText="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_login_protocol);
		
		setTitleText(getString(R.string.service_protocol));
		
		setLeftText(""); 
		setLeftClickListener(new ProtocolBackListener(this)); 
		
		InputStreamReader inputReader=null;
		 
		try {
			inputReader = new InputStreamReader(getResources().getAssets().open("protocol.txt"));
		    BufferedReader bufReader = new BufferedReader(inputReader);
		    String line="";
		    // readLine strips line endings, so "a\nb" becomes "ab"; any line breaks must come from
		    // HTML tags in the file.
		    while((line = bufReader.readLine()) != null){
		    	protocolText += line;
		    } 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputReader != null) {
				try {
					// Closing the InputStreamReader also closes the asset stream beneath it.
					inputReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
		
		Spanned spanned =  (Spanned) Html.fromHtml(protocolText);
		
		serviceView = (TextView) findViewById(R.id.tv_serve);
		
		serviceView.setText(spanned);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		/******************************************
         * Call the statistics API in the onResume() method,
         *     which collects data of the current page.
         *****************************************/
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(getString(R.string.service_protocol));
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
		MobclickAgent.onPageEnd(getString(R.string.service_protocol));
		MobclickAgent.onPause(this);
	}
}
