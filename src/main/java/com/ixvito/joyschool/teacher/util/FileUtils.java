package com.ixvito.joyschool.teacher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * File helpers: directories, new file names, sizes, attachment types and opening a file.
 */
public final class FileUtils {

	/** Extensions accepted as attachments: documents, pictures and audio. */
	private static final String[] SUPPORTED_TYPES = { "doc", "docx", "xls", "xlsx", "ppt",
			"pptx", "pdf", "txt", "jpg", "jpeg", "png", "gif", "bmp", "amr", "mp3", "wav" };

	public static void createDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Creates the file (and its directory) if missing; null when that fails.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A new unique file name without extension.
	 */
	public static String generateFileName() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Size in bytes; 0 when the file does not exist.
	 */
	public static long getFileSize(File file) throws Exception {
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	/**
	 * Byte count as text, e.g. 512B, 1.50KB, 2.25MB.
	 */
	public static String formatFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * File path of a content:// or file:// uri; null when it cannot be found.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * True when the file's extension is one of the attachment types.
	 */
	public static boolean isSupportedFile(String path) {
		String extension = getExtension(path);
		for (int i = 0; i < SUPPORTED_TYPES.length; i++) {
			if (SUPPORTED_TYPES[i].equals(extension)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the file with an app that views its MIME type.
	 */
	public static void openFile(Context context, String path) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static String getExtension(String path) {
		if (path == null || path.lastIndexOf('.') < 0) {
			return "";
		}
		return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
	}
}
