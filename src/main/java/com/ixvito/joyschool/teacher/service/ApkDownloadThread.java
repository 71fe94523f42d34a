/*
 * Downloads an update APK on a background thread, shows its progress in a notification, then asks
 * the system to install it. run checks connectivity, builds the notification and its channel, and
 * only then calls downloadApk. downloadApk reads the notificationManager and notification fields
 * that run set up. It writes to a fixed file name under the app's external files folder and
 * cancels the notification when it ends, whether it succeeds or fails. On success run starts an
 * ACTION_VIEW intent for the package archive.
 */
package com.ixvito.joyschool.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.app.NotificationChannel;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.util.FileUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloadThread extends Thread {

    private String apkDir;
    private NotificationManager notificationManager;
    private Notification notification;
    private Context context;
    private int notificationId = 19172439;
    private static final String CHANNEL_ID = "apk_download";
    private String downloadUrl;
    private int progress;

    /**
     * Last percentage that was pushed to the notification; refreshes of the bar are measured
     * against it.
     */
    private int lastProgress = 0;
    /**
     * Gain over lastProgress that must be exceeded before the notification is refreshed: with 1,
     * the bar moves only after at least 2 more percent.
     */
    private int progressStep = 1;

    public ApkDownloadThread() {
    }

    public ApkDownloadThread(String downloadUrl, Context context) {
        this.downloadUrl = downloadUrl;
        this.context = context;
        this.apkDir = apkDir(context);
    }

    /**
     * The app's own folder for the update: no storage permission needed, and from Android 10 on no
     * other app can reach it.
     */
    static String apkDir(Context context) {
        return context.getExternalFilesDir(null) + "/apk/";
    }

    private void showProgressNotification() {
        notificationManager.notify(notificationId,
                notification);
    }

    private boolean downloadApk(String versionUrl, String apkName) {
        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(versionUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            int contentLength = urlConnection.getContentLength();
            // An unknown length (reported as -1) would make the percentage meaningless, so the
            // download is aborted. The catch below then cancels the notification and returns
            // false.
            if (contentLength <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }

            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }

            //创建文件夹
            FileUtils.createDirectory(apkDir);
            // Removing an earlier copy keeps the new bytes from mixing with a stale file.
            File file = new File(apkName);
            if (file.exists()) {
                file.delete();
            }

            int download = 0;
            out = new FileOutputStream(apkName);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
                download += len;

                // Multiplying as long keeps large files from overflowing int. For example,
                // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25 percent.
                progress = (int) (download * 100L / contentLength);
                int diff = progress - lastProgress;
                // Starting from 0, reaching 1 percent does nothing and reaching 2 percent
                // refreshes the bar, which keeps notify calls far fewer than the 1 KB chunks read.
                if (diff > progressStep) {
                    lastProgress = progress;
                    notification.contentView.setProgressBar(R.id.down_pb, 100,
                            progress, false);
                    showProgressNotification();
                }
            }
            // The streams are closed before the notification is cancelled so the file is complete.
            // The finally block closes them again quietly, which also covers the error path.
            inputStream.close();
            out.close();

            notificationManager.cancel(notificationId);
            return true;
        } catch (Exception e) {
            Log.e("ApkDownloadThread", "apk download failed", e);
            notificationManager.cancel(notificationId);
            return false;
        } finally {
            IoUtils.closeSilently(inputStream);
            IoUtils.closeSilently(out);
        }
    }

    @Override
    public void run() {
        // 检查网络
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(context);
        if (!isNetAvailable) {
            // a Toast needs the main looper, this runs on the download thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(context, context.getString(R.string.not_network));
                }
            });
        } else {

            notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);

            //自定义通知栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a notification must name a channel, so a low-importance one is
                // created first. Creating the same channel id again on a later download is
                // allowed.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.apk_down), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                notification = new Notification.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("   " + context.getString(R.string.apk_down))
                        .setWhen(System.currentTimeMillis())
                        .build();
            } else {
                notification = new Notification(R.drawable.ic_launcher, "   "
                        + context.getString(R.string.apk_down), System.currentTimeMillis());
            }
            // The progress bar lives in a custom layout that both branches attach after building;
            // downloadApk moves its down_pb view as bytes arrive.
            notification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.view_setting_version_down);
            notification.contentView.setProgressBar(R.id.down_pb, 100, 0, false);

            Intent intent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);
            notification.contentIntent = contentIntent;
            // The notification must be posted, and both fields set, before downloadApk runs,
            // because it updates and cancels them.
            showProgressNotification();

            // The fixed name means each download overwrites the previous one; the pre-N Uri below
            // uses the same path.
            String apkName = apkDir + "joyschool_teacher.apk";
            // On failure the error is already logged and the notification cancelled, so the thread
            // ends without starting an install.
            if (!downloadApk(downloadUrl, apkName)) {
                return;
            }

            Intent apkIntent = new Intent(Intent.ACTION_VIEW);
            apkIntent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? ApkFileProvider.APK_URI : Uri.fromFile(new File(apkDir,
                    "joyschool_teacher.apk")),
                    "application/vnd.android.package-archive");
            // NEW_TASK is required because the context may be the application context rather than
            // an Activity. The read grant lets the installer open the content URI.
            apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(apkIntent);
        }
    }

}
