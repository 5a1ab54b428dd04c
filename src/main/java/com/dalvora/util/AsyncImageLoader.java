package com.dalvora.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Loads an image off the main thread and hands it to the callback on the main thread.
 */
public class AsyncImageLoader {

	public void loadBitmap(final String imageUrl, final ImageCallback callback) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return Util.getBitmapFromUrlString(imageUrl, -1);
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				callback.imageLoaded(bmp, imageUrl);
			}
		}.execute();
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBmp, String imageUrl);
	}
}
