package com.ixvito.joyschool.teacher.easemod.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Thumbnails of chat pictures kept in memory by path, up to an eighth of the app's memory; the
 * least recently used go first.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		cache = new LruCache<String, Bitmap>(maxKb / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public Bitmap put(String key, Bitmap bitmap) {
		return cache.put(key, bitmap);
	}
}
