/*
 * Downloads one notice attachment on a background thread into the attachment directory, reports
 * progress to the given Handler, and records the result in the notice database. doInBackground
 * runs downloadFile, which streams the file in 1 KB chunks for as long as the activity's
 * backEnabled flag stays true. Clearing that flag from the UI thread stops the loop and turns the
 * result into a fail response. onPostExecute reads result.return_code on the UI thread: "0" marks
 * the attachment as downloaded in the activity and in ixvito_Notice_attach, and "1" sets
 * backEnabled back to true and sends message 200. A null result changes nothing.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.database.NoticeDao;
import com.ixvito.joyschool.teacher.util.Constants;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

// ============================================================
// Background download of attachment file from server with progress reporting
// ============================================================
final class AttachmentDownloadTask extends AsyncTask
{
	/**
	 * The activity holds the flags this task shares with the click listener: backEnabled,
	 * downloadPending and attachDownloaded.
	 */
	final NoticeDetailActivity activity;
	Handler handler;
	String fileName;
	String fileSize;
	String localPath;
	String urlPath;

	public AttachmentDownloadTask(NoticeDetailActivity activity, Handler handler, String urlPath, String fileName, String fileSize)
	{
		super();
		this.activity = activity;
		this.urlPath = urlPath;
		this.handler = handler;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	private String downloadFile()
	{
		Object result;
		File attachDirFile = new File(Constants.attachDir);
		if (!attachDirFile.exists()) {
			attachDirFile.mkdirs();
		}
		// Kept in a field because onPostExecute stores it in the database as the saved path.
		this.localPath = Constants.attachDir + this.fileName;
		String fullUrl = "http://203.0.113.10:81" + this.urlPath;
		int totalBytesRead = 0;
		result = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try
		{
			File localFile = new File(this.localPath);
			// A fileName such as "../x" that resolves outside the attachment directory ends the
			// download with a null result before any connection is opened.
			if (!isInsideDir(attachDirFile, localFile)) {
				return (String)result;
			}
			// Encodes the whole URL, then puts ':' and '/' back and turns '+' into '%20', so
			// "/files/a b.pdf" becomes "/files/a%20b.pdf" while the scheme and host stay intact.
			String encodedUrl = URLEncoder.encode(fullUrl, "utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
			URL urlObj = new URL(encodedUrl);
			URLConnection conn = urlObj.openConnection();
			conn.connect();
			inputStream = conn.getInputStream();
			// A fileSize that is not a number throws here, and the task returns null.
			int fileSizeBytes = Integer.parseInt(this.fileSize);

			if (!localFile.exists())
			{
				try {
					localFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// ===== Download file to disk =====
			fileOutputStream = new FileOutputStream(localFile);
			byte[] buffer = new byte[1024];
			int count = 0;
			int status = 0;
			while (this.activity.backEnabled)
			{
				status = inputStream.read(buffer);
				if (status == -1) {
					break;
				}
				fileOutputStream.write(buffer, 0, status);
				totalBytesRead += status;
				// The long cast stops totalBytesRead * 100 from overflowing int on large files;
				// for example, 512000 of 1024000 bytes gives 50. A size of 0 throws
				// ArithmeticException, which the catch turns into a null result.
				int percent = (int) ((long) totalBytesRead * 100 / fileSizeBytes);
				Message message = new Message();
				message.what = 100;
				message.arg1 = percent;
				this.handler.sendMessage(message);
				if (percent - count <= 1) {
					continue;
				}
				count = percent;
			}
			// The loop ends either at end of stream with backEnabled still true, which counts as
			// success, or because the flag was cleared, which counts as cancel.
			if (this.activity.backEnabled) {
				status = 0;
			} else {
				status = 1;
			}
			String json;
			if (status != 0) {
				json = ResponseJson.failResponse();
			} else {
				json = ResponseJson.successResponse();
			}
			fileOutputStream.close();
			inputStream.close();
			return json;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			IoUtils.closeSilently(fileOutputStream);
			IoUtils.closeSilently(inputStream);
		}
		return (String)result;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as "/attachX" from matching the base
		// "/attach".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	protected final Object doInBackground(Object... paramVarArgs)
	{
		return downloadFile();
	}

	@Override
	protected final void onPostExecute(Object paramObject)
	{
		String jsonString = (String)paramObject;
		super.onPostExecute(jsonString);
		if (jsonString != null) {
			try
			{
				String returnCode = new JSONObject(jsonString).optJSONObject("result").getString("return_code");

				if (returnCode.equals("0"))
				{
					this.activity.downloadPending = false;
					this.activity.attachDownloaded = 1;

					// 写入数据库
					NoticeDao localNoticeDao = this.activity.noticeDao;
					String str3 = "update ixvito_Notice_attach set \"attach_filesavepath\" = ?," + "\"attach_isdownload\" = ? where \"notice_id\" = ?";
					localNoticeDao.db.execSQL(str3, new Object[] { this.localPath, this.activity.attachDownloaded, this.activity.noticeId });
					return;
				}
				if (returnCode.equals("1"))
				{
					this.activity.backEnabled = true;
					Message message = new Message();
					message.what = 200;
					this.handler.sendMessage(message);
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}
}
