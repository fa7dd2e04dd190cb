package com.zalvano;

import android.content.Context;

import java.io.File;

/**
 * The app's own image loader: it keeps its files in a folder of the app's cache.
 */
public class ImageLoader {
	File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
