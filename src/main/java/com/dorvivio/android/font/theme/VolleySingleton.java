/*
 * Lazily builds one process-wide Volley request queue on the application context, plus an image
 * loader that checks a small in-memory bitmap cache before each network fetch. Callers get both
 * through the synchronized instance method, and the context passed on later calls is ignored once
 * the instance exists.
 */
package com.dorvivio.android.font.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the app, made on the application context, and an image loader over it
 * that keeps the decoded icons in memory.
 */
public class VolleySingleton {

	private static VolleySingleton instance;

	private final RequestQueue requestQueue;
	private final ImageLoader imageLoader;

	private VolleySingleton(Context context) {
		// Using the application context keeps the queue from holding on to whichever activity
		// first asked for it.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleySingleton instance(Context context) {
		if (instance == null) {
			instance = new VolleySingleton(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
