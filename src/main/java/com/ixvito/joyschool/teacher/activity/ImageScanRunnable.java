/*
 * Scans MediaStore for JPEG and PNG images, ordered by date_modified, and builds one PushItem for
 * each distinct parent folder into the activity's pathList. checkedSet holds folders already seen,
 * imageCount adds up the image totals, and dirCount and currentDir track the folder with the most
 * images. When the cursor is used up, it calls onScanFinished and sends message 272 to the
 * activity's handler.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixvito.joyschool.teacher.model2.PushItem;

import java.io.File;

final class ImageScanRunnable implements Runnable {
	ImageScanRunnable(LocalImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = this.activity.getContentResolver();
		String[] mimeTypes = new String[]{"image/jpeg", "image/png"};
		Cursor cursor = resolver.query(uri, null, "mime_type=? or mime_type=?", mimeTypes, "date_modified");
		Log.e("TAG", (new StringBuilder(String.valueOf(cursor.getCount()))).toString());

		while(cursor.moveToNext()) {
			String imagePath = cursor.getString(cursor.getColumnIndex("_data"));
			Log.e("TAG", imagePath);
			File parentFile = new File(imagePath).getParentFile();
			if(parentFile != null) {
				String dirPath = parentFile.getAbsolutePath();
				// 每个目录只统计一次
				if(!this.activity.checkedSet.contains(dirPath)) {
					this.activity.checkedSet.add(dirPath);
					// The PushItem fields are reused: title holds the folder path, time holds the
					// last segment with its slash (/sdcard/DCIM gives /DCIM), body holds the first
					// image seen, and type holds the count.
					PushItem folder = new PushItem();
					folder.title = dirPath;
					int lastIndexOf = folder.title.lastIndexOf("/");
					folder.time = folder.title.substring(lastIndexOf);
					folder.body = imagePath;
					// This counts the files that ImageFileFilter accepts; list returns null on an
					// I/O error, which is counted as zero.
					String[] names = parentFile.list(new ImageFileFilter(this));
					int count = names != null ? names.length : 0;
					this.activity.imageCount += count;
					System.out.println("\u56fe\u7247\u76f8\u518c\u5730\u5740\uff1a" + count);
					// A folder with no matching files is marked as checked but is not added to
					// pathList.
					if(count != 0) {
						folder.type = count;
						this.activity.pathList.add(folder);
						// Strict comparison, so on a tie the folder seen first stays currentDir.
						if(count > this.activity.dirCount) {
							this.activity.dirCount = count;
							this.activity.currentDir = parentFile;
						}
					}
				}
			}
		}

		cursor.close();
		this.activity.onScanFinished();
		this.activity.handler.sendEmptyMessage(272);
	}

	final LocalImageActivity activity;
}
