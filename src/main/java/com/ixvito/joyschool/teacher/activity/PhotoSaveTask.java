/*
 * Saves the photo shown in PhotoShowActivity to a new .jpg under Constants.saveDir in the
 * background and reports success or failure with a toast. It copies the image loader's disk-cache
 * file when that exists, and otherwise downloads the image again and writes the decoded bitmap.
 */
package com.ixvito.joyschool.teacher.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.AlbumApi;
import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;
import com.ixvito.joyschool.teacher.util.Constants;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.ImageUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

final class PhotoSaveTask extends AsyncTask<String, Void, Boolean> {
	final PhotoShowActivity activity;

	PhotoSaveTask(PhotoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String str = FileUtils.generateFileName() + ".jpg";
		String path = Constants.saveDir + str;
		String imageUri = params[0];
		boolean flag = false;
		ImageLoader imageLoader = activity.imageLoader;
		// The cache lookup is keyed by the URL at the activity's position, while the download
		// fallback uses params[0]; the two agree only when the caller passes that same URL.
		File iamgeCacheFile = imageLoader.getDiskCache()
				.get((String) activity.imageUrls.get(activity.position));
		// Use the cached file when present, otherwise download the image again
		if (iamgeCacheFile.exists()) {
			flag = ImageUtils.copyFile(activity, iamgeCacheFile, path);
		} else {
			new AlbumApi();
			new HttpClient();
			Bitmap bitmap = RequestFacade.requestImage(imageUri);
			// A failed download leaves flag false, which onPostExecute reports as a save failure.
			if (bitmap != null) {
				flag = ImageUtils.saveBitmap(activity, bitmap, path);
			}
		}
		return Boolean.valueOf(flag);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			ToastUtil.showShort(activity,
					activity.getString(R.string.image_save_to_mobile_ablum));
		} else {
			ToastUtil.showShort(activity,
					activity.getString(R.string.image_save_fail));
		}
	}
}
