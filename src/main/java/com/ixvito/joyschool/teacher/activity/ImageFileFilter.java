package com.ixvito.joyschool.teacher.activity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the image files the gallery scan counts and shows: the JPEG and PNG names that match
 * the MediaStore query of ImageScanRunnable. The owner passed in (the screen or the scan) is not
 * used.
 */
final class ImageFileFilter implements FilenameFilter {

	ImageFileFilter(Object owner) {
	}

	@Override
	public final boolean accept(File dir, String filename) {
		String name = filename.toLowerCase();
		return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
	}
}
