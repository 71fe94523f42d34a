/*
 * Downloads a homework attachment into Constants.attachDir and opens it once it is complete.
 * doInBackground runs download(), which reuses a file already on disk, refuses a name that
 * resolves outside the directory, and otherwise streams the URL to disk while publishing percent
 * progress. The activity's listVisible flag is shared state: the copy loop runs only while it is
 * true, and a return code of 1 in onPostExecute sets it back to true. The progress wheel is shown
 * in onPreExecute, fed in onProgressUpdate and hidden in onPostExecute.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.Constants;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * 下载文件
 */
final class FileDownloadTask extends AsyncTask {
	public FileDownloadTask(HomeworkDetailActivity activity, String url, String fileName, String totalSize) {
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;
		this.totalSize = totalSize;
	}

	/**
	 * Returns a success JSON string, a fail JSON string, or null when the path check or the
	 * transfer throws.
	 */
	private String download() {
		File dir = new File(Constants.attachDir);
		if(!dir.exists()) {
			dir.mkdirs();
		}

		this.filePath = new StringBuilder(String.valueOf(Constants.attachDir)).append(this.fileName).toString();
		File target = new File(this.filePath);
		try {
			// Rejects names, such as ones with .. segments, whose canonical path falls outside
			// attachDir; an IOException while resolving also yields null.
			if(!isInsideDir(dir, target)) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		String result;
		// A file that already exists counts as downloaded, so nothing is fetched.
		if(target.exists()) {
			result = ResponseJson.successResponse();
		} else {
			result = null;
			InputStream input = null;
			FileOutputStream output = null;
			boolean complete = false;
			try {
				URLConnection connection = (new URL(this.url)).openConnection();
				connection.connect();
				input = connection.getInputStream();
				// totalSize is the expected byte count and is used only for percentages; a
				// non-numeric value throws here, and the result stays null.
				int total = Integer.parseInt(this.totalSize);
				File outFile = new File(this.filePath);

				try {
					outFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				output = new FileOutputStream(outFile);
				byte[] buffer = new byte[1024];
				int downloaded = 0;
				int lastPercent = 0;

				// 下载过程中可被界面中断
				while(this.activity.listVisible) {
					int read = input.read(buffer);
					if(read == -1) {
						break;
					}

					output.write(buffer, 0, read);
					downloaded += read;
					// The long arithmetic keeps downloaded*100 from overflowing int; for example,
					// 5120 of 20480 bytes gives 25.
					int percent = (int)(downloaded * 100L / total);
					this.publishProgress(new Integer[]{Integer.valueOf(percent)});
					if(percent - lastPercent > 1) {
						lastPercent = percent;
					}
				}

				// If listVisible turned false mid-copy, the loop ended early, so the result is a
				// failure and the partial file is deleted below.
				if(this.activity.listVisible) {
					result = ResponseJson.successResponse();
					complete = true;
				} else {
					result = ResponseJson.failResponse();
				}

				output.close();
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// These closes repeat for the exception path, where the explicit close calls above
				// were skipped.
				IoUtils.closeSilently(output);
				IoUtils.closeSilently(input);
			}

			// A partial file would otherwise be reused as complete next time.
			if(!complete) {
				target.delete();
			}
		}

		return result;
	}

	/**
	 * Appending the separator stops a sibling such as /sd/attach2/x from matching the base
	 * /sd/attach by prefix.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if(!base.endsWith(File.separator)) {
			base = base + File.separator;
		}

		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.download();
	}

	@Override
	protected final void onPostExecute(Object value) {
		String response = (String)value;
		super.onPostExecute(response);
		this.activity.progressWheel.setVisibility(View.GONE);
		// A null result, from a rejected path or a failed transfer, only hides the wheel.
		if(response != null) {
			try {
				JSONObject json = new JSONObject(response);
				String returnCode = json.optJSONObject("result").getString("return_code");
				if(returnCode.equals("0")) {
					HomeworkDetailActivity.resetDownloading(this.activity);
					FileUtils.openFile(this.activity, this.filePath);
				} else if(returnCode.equals("1")) {
					this.activity.listVisible = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.progressWheel.setVisibility(View.VISIBLE);
		this.activity.progressWheel.spin();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[])values;
		super.onProgressUpdate(progress);
		this.activity.progressWheel.setProgress(progress[0].intValue());
	}


	final HomeworkDetailActivity activity;
	String   filePath;
	String   fileName;
	String   totalSize;
	String   url;
}
