package com.ixvito.joyschool.teacher.easemod.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.ixvito.joyschool.teacher.easemod.chat.ImageClickListener;
import com.ixvito.joyschool.teacher.easemod.util.ImageCache;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the thumbnail of a chat picture. Arguments: thumbnail path, full-size path, remote address
 * (null for a picture being sent), chat type, the ImageView, the activity and the message. The
 * thumbnail is read from its file, or made from the full-size picture and saved; once shown it is
 * cached and a tap opens the picture. A received picture whose download failed is fetched again.
 */
public class ImageDownloadTask extends AsyncTask<Object, Void, Bitmap> {
	/** Longest side of a thumbnail, in pixels. */
	private static final int THUMBNAIL_SIZE = 160;

	private String thumbnailPath;
	private String localFullSizePath;
	private String remoteUrl;
	private EMMessage.ChatType chatType;
	private ImageView imageView;
	private Activity activity;
	private EMMessage message;

	public ImageDownloadTask() {
	}

	@Override
	protected Bitmap doInBackground(Object... args) {
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remoteUrl = (String) args[2];
		chatType = (EMMessage.ChatType) args[3];
		imageView = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (EMMessage) args[6];

		if (new File(thumbnailPath).exists()) {
			return BitmapFactory.decodeFile(thumbnailPath);
		}
		if (localFullSizePath == null || !new File(localFullSizePath).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localFullSizePath, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(localFullSizePath, options);
		if (bitmap == null) {
			return null;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > THUMBNAIL_SIZE) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * THUMBNAIL_SIZE / longest,
					bitmap.getHeight() * THUMBNAIL_SIZE / longest, true);
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(thumbnailPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			ImageCache.getInstance().put(thumbnailPath, bitmap);
			imageView.setClickable(true);
			imageView.setOnClickListener(new ImageClickListener(activity, localFullSizePath, message, remoteUrl));
		} else if (message.direct == EMMessage.Direct.RECEIVE && message.status == EMMessage.Status.FAIL) {
			EMChatManager.getInstance().asyncFetchMessage(message);
		}
	}
}
