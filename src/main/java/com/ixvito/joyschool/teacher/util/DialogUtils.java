/*
 * Shows a loading dialog and a one-button message dialog. The loading dialog is kept in a static
 * field so dismissLoadingDialog can later close the most recent one from anywhere. A new show
 * replaces that reference without closing a previous dialog.
 */
package com.ixvito.joyschool.teacher.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;

public final class DialogUtils {
	private static Dialog dloading; 
	private static ProgressDialog progressDialog = null;
	
	public DialogUtils(){}
	
	/**
	 * 显示加载中对话框 
	 */
	public static void showLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_base_dialog, null);
		TextView msgtxt = (TextView) v.findViewById(R.id.msg);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		Animation mLoadingAnim = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		image.startAnimation(mLoadingAnim);
		// A blank message hides the text view, so only the spinning image shows.
		if (StringUtil.isBlank(msg)) {
			msgtxt.setVisibility(View.GONE);
		} else {
			msgtxt.setText(msg);
		}
		
		dloading = new Dialog(context, R.style.loading_dialog);
		// Being cancelable lets the back key close it too, so it may disappear before
		// dismissLoadingDialog runs.
		dloading.setCancelable(true);
		dloading.setContentView(v);
		dloading.show();
	}

	/**
	 * 隐藏加载中对话框 
	 */
	public static void dismissLoadingDialog() {
		// Does nothing when no loading dialog was shown or it is already closed, so repeated calls
		// are harmless.
		if (dloading != null && dloading.isShowing()) {
			dloading.dismiss();
		}
	}

	/**
	   * 显示一条信息
	   */
	  public static void showMessageDialog(Context context, String content) {
		  AlertDialog.Builder builder = new AlertDialog.Builder(context);
		  builder.setMessage(content);															
		  // The single button only dismisses the dialog, through DismissClickListener.
		  builder.setPositiveButton(R.string.yes,new DismissClickListener());
		  AlertDialog alertDialog=builder.create();
		  alertDialog.show();
	  }
	  
}
