package com.ixvito.joyschool.teacher.easemod.util;

import com.easemob.util.PathUtil;

/**
 * Where the chat keeps a picture and its thumbnail on the device: both in the chat's image
 * directory, named after the last segment of the picture's path or address.
 */
public final class ImageUriUtils {

	private ImageUriUtils() {
	}

	/** The thumbnail of the picture: "th" followed by the picture's file name. */
	public static String getThumbnailPath(String pathOrUrl) {
		return PathUtil.getInstance().getImagePath() + "/th" + lastSegment(pathOrUrl);
	}

	/** The full-size copy of the picture in the chat's image directory. */
	public static String toUri(String path) {
		return PathUtil.getInstance().getImagePath() + "/" + lastSegment(path);
	}

	private static String lastSegment(String path) {
		return path.substring(path.lastIndexOf("/") + 1);
	}
}
