/*
 * Photo helpers for the camera, crop and save flows. captureImage and cropImage only launch system
 * activities, with request codes 1 and 2, for the caller's onActivityResult. decodeSampledBitmap
 * shrinks a picked file on decode, and saveTempBitmap writes a fixed temp JPEG under the send
 * directory. saveBitmap and copyFile write a file and ask the media scanner to index it. Paths
 * come from Constants, and directories are created through FileUtils before writing.
 */
package com.ixvito.joyschool.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageUtils {

	/**
	 * 上传的图片 压缩
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
		long size = 0; 
		try {
			size = FileUtils.getFileSize(new File(filePath)); 
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
		
		// Decode bitmap with inSampleSize set
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;  
		Bitmap bitmap = null;
		
		// Files of 4 MiB or more are decoded at 1/4 width and height, smaller ones at 1/2: 5242880
		// bytes / 1048576 = 5, so sample 4. If the size lookup fails, size stays 0 and sample 2 is
		// used.
		if (size / 1048576 >= 4) {   
			options.inSampleSize = 4; 
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} else {
			options.inSampleSize = 2; 
			bitmap = BitmapFactory.decodeFile(filePath, options);
		}
		return bitmap;
	}

	/**
	 * 拍照，照片保存在相机目录下，返回照片路径
	 */
	public static String captureImage(Activity activity) {
		String fileName = null;
		FileUtils.createDirectory(Constants.cameraDir);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is returned before the camera runs, so the caller keeps it and reads the file
		// once the result for request code 1 arrives.
		fileName = Constants.cameraDir + FileUtils.generateFileName() + ".jpg";
		File file = FileUtils.createFile(fileName);
		// Without EXTRA_OUTPUT the camera returns only a small thumbnail in the result data
		// instead of writing this file.
		if (file != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}
		activity.startActivityForResult(intent, 1);
		return fileName;
	}

	/**
	 * 存放拍照完后 拷贝照片路径
	 */
	public static String saveTempBitmap(Bitmap mbitmap) {
		String fname = null;
		// 保存到SD卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) { // 如果SD卡存在，则保存在SD卡
			FileUtils.createDirectory(Constants.sendDir);
			// The name is always the same, so each call overwrites the previous temp image.
			String path = Constants.sendDir + "temp.jpg";
			File file = new File(path);
			FileOutputStream outStream = null;
			BufferedOutputStream bos = null;
			try {
				outStream = new FileOutputStream(file);
				bos = new BufferedOutputStream(outStream);
				mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			} catch (FileNotFoundException e) {
				// 文件无法创建时忽略，返回null
			} finally {
				try {
					if (bos != null) {
						try {
							bos.flush();
							bos.close();
						} finally {
							outStream.close();
						}
						// fname is set only after closing succeeds; if the stream never opened,
						// bos stays null and null is returned.
						fname = path;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return fname;
	}

	/**
	 * 裁剪图片
	 */
	public static void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * 保存图片到相册
	 * 
	 * @param saveFileName 相册保存路径
	 * @return boolean
	 */
	public static boolean saveBitmap(Context activity, Bitmap bitmap,
			String saveFileName) {
		boolean bl = false;
		// saveDir is created even though saveFileName is used as given, so the caller passes a
		// full path.
		FileUtils.createDirectory(Constants.saveDir);
		FileOutputStream outStream = null;
		File picFile = new File(saveFileName);
		try {
			outStream = new FileOutputStream(picFile);
			BufferedOutputStream bos = new BufferedOutputStream(outStream);
			// Quality 80, lower than the 100 used for the temp copy.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			outStream.close();
			// The scan broadcast lets the gallery list the new file; bl becomes true only after it
			// is sent.
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ saveFileName)));
			bl = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(outStream);
		}
		return bl;
	}

	/**
	 * 直接复制文件到相册
	 */
	public static boolean copyFile(Context activity, File file, String saveFileName) {
        OutputStream out = null;
		boolean bl = false;
		FileUtils.createDirectory(Constants.saveDir);
		File saveFile = new File(saveFileName);
		InputStream in = null;   
		try {
			in = new FileInputStream(file);   
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			in = null;
			// A missing source returns false before any output file is created.
			return bl;
		}
        try {
			out = new FileOutputStream(saveFile);
			IoUtils.copyStream(in, out, null);
			activity.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.parse("file://" + saveFileName)));
			out.close();
			in.close(); 
			bl = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed again quietly, so an exception partway through still
			// releases them.
			IoUtils.closeSilently(out);
			IoUtils.closeSilently(in);
		}
		return bl;
	}

}
