package com.dalvora.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Frequently-used method<br>
 * 
 */
public class Util {
	private final static String TAG = "Util";
	public static final String SHAREDPREFERENCE_KEY_SHOWTIPS = "showtips";
	public static final String SHAREDPREFERENCE_KEY_DEFAULTPATH = "path";
	public static final String SHAREDPREFERENCE_KEY_CURRENTPATH = "currentpath";

	/**
	 * Check whether existing a sdcard
	 * 
	 * @return whether have sdcard
	 */
	public static boolean checkSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取应用的临时文件夹目录，默认为/sdcard/EasyVoa/temp/
	 * 
	 * @return 临时文件夹字符串
	 */
	public static String getAppTempPath() {
		// Creates the folder on every call if it does not exist.
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String tempPath = sdPath + "/EasyVoa/temp/";
		checkDirectory(tempPath);
		return tempPath;
	}

	public static String getAppDownloadPath() {
		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String downloadPath = sdPath + "/EasyVoa/download/";
		checkDirectory(downloadPath);
		return downloadPath;
	}

	/**
	 * Returns the segment after the last '/'. Trailing empty segments are dropped by split, so
	 * "x/y/" gives "y". A name ending in ".jpg" is cut at its first ".jpg", e.g. "a.jpg.jpg" gives
	 * "a.jpg".
	 */
	public static String getUriFileName(String u) {
		String[] tempStringArray = u.split("/");
		String result = tempStringArray[tempStringArray.length - 1];

		if (result.endsWith(".jpg")) {
			result = result.substring(0, result.indexOf(".jpg") + 4);
		}

		return result;
	}

	/**
	 * 删除某个目录和其中所有文件
	 * 
	 * @param fromDeleteFolderPath 待删除的目录
	 * @return 删除的文件大小或者错误码
	 */
	public static int deleteFolder(String fromDeleteFolderPath) {
		// Returns -1 if the path is not a directory and -2 for an entry that is neither file nor
		// directory. Otherwise it returns the summed size of deleted files, subfolders included.
		// Folders themselves are not removed.
		File folder = new File(fromDeleteFolderPath);

		int sum = 0;
		if (folder.isDirectory()) {
			String[] files = folder.list();
			for (int i = 0; i < files.length; i++) {
				File tempFile = new File(fromDeleteFolderPath + "/" + files[i]);
				if (tempFile.isDirectory()) {
					// An error code from the subfolder ends the walk and is returned as is.
					int subResult = deleteFolder(tempFile.getPath());
					if (subResult < 0) {
						return subResult;
					}
					sum += subResult;
				} else if (tempFile.isFile()) {
					try {
						sum += tempFile.length();
						tempFile.delete();
					} catch (Exception e) {
						return 0;
					}
				} else {
					return -2;
				}
			}
		} else {
			return -1;
		}
		return sum;
	}

	/**
	 * 检查指定的目录是否存在，不存在则首先创建
	 * 
	 * @param dir 指定的目录字符串
	 * @return true，该目录存在或者创建成功
	 */
	public static boolean checkDirectory(String dir) {
		// Always returns true, whatever mkdirs does.
		boolean result = false;
		File file = new File(dir);
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		result = true;
		return result;
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @param filePath 待检查的文件字符串
	 * @return false，文件不存在
	 */
	public static boolean checkFileExist(String filePath) {
		boolean result = false;
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			result = true;
		}
		return result;
	}

	public static void saveBitmap(Bitmap bmp, String filePath) throws IOException {
		File imgFile = new File(filePath);
		MyLog.d(TAG, "img path==" + filePath);
		imgFile.createNewFile();
		FileOutputStream imgOutStream = null;
		try {
			imgOutStream = new FileOutputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		// JPEG quality 20 of 100 trades detail for a small file.
		bmp.compress(Bitmap.CompressFormat.JPEG, 20, imgOutStream);
		try {
			imgOutStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			imgOutStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isWifi(Context mContext) {
		ConnectivityManager connec = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
	}

	public static void setAsyncImageView(AsyncImageLoader asyncImageLoader, final String imageUrl,
			final ImageView imageView) {
		asyncImageLoader.loadBitmap(imageUrl, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Bitmap imageBmp, String imageUrl) {
				if (imageBmp != null) {
					setImageSourceFadeIn(imageView, imageBmp, imageUrl);
				} else {
					// A null bitmap is still set, which clears the view's current image.
					imageView.setImageBitmap(imageBmp);
				}
			}
		});
	}

	public static void setImageSourceFadeIn(final ImageView iv, final Bitmap bmp, String url) {
		// If the view's tag is no longer this URL, the view has been reassigned, so this late
		// result is dropped.
		if (iv.getTag() == null || !iv.getTag().equals(url)) {
			return;
		}
		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
		anim.setDuration(200);

		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The bitmap is set when the 200 ms fade from 0.1 to full opacity begins.
				iv.setImageBitmap(bmp);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		iv.setAnimation(anim);
		anim.start();
		iv.invalidate();
	}

	/**
	 * @param urlString
	 * @param sampleMaxWidth
	 * @return
	 */
	public static Bitmap getBitmapFromUrlString(String urlString, int sampleMaxWidth) {
		if (null == urlString) {
			return null;
		}

		// The cache is keyed by file name only. Two URLs ending in the same segment share one
		// cached file.
		String imgFilePath = getAppTempPath() + getUriFileName(urlString);
		Bitmap bmp = null;
		MyLog.d("test sd card", imgFilePath);

		try {
			// return directly if the image already exist in the sd card
			if (checkFileExist(imgFilePath)) {
				bmp = BitmapFactory.decodeFile(imgFilePath);
				return bmp;
			}

			URL picUrl = new URL(urlString);
			// check the image how large
			if (sampleMaxWidth != -1) {
				InputStream is;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// read only the bounds first
				is = picUrl.openStream();
				BitmapFactory.decodeStream(is, null, opts);
				is.close();
				// The pixel cap is sampleMaxWidth squared. With 100 the cap is 10000, and a
				// 400x300 image gives ceil(sqrt(12)) = 4, so sample size 4.
				opts.inSampleSize = computeSampleSize(opts, -1, sampleMaxWidth * sampleMaxWidth);
				opts.inJustDecodeBounds = false;
				is = picUrl.openStream();
				bmp = BitmapFactory.decodeStream(is, null, opts);
				is.close();
			} else {
				InputStream is = picUrl.openStream();
				bmp = BitmapFactory.decodeStream(is);
				is.close();
			}

			if (null != bmp) {
				File file = new File(imgFilePath);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
						file));
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
			} else {
				// if bmp is null,it is more possible that the url points
				// to nothing,therefore,we throw an exception,and remind
				// the caller to delete this item from database
				throw new RuntimeException();
			}
		} catch (FileNotFoundException e1) {
			// keep whatever bitmap was decoded so far
		} catch (Exception e) {
			// This also catches the RuntimeException thrown above, so callers receive null, not
			// the exception.
			e.printStackTrace();
			bmp = null;
		} catch (OutOfMemoryError outErr) {
			outErr.printStackTrace();
			// A bitmap too large for memory also yields null.
			bmp = null;
		}

		return bmp;
	}

	// ///////////////////////////////////////////////////////////////////
	// methods to determine how much the picture should be sampled down
	// /////////////////////////////////////////////////////////////////
	/**
	 * round the initial sample size up to a power of two, or to a multiple of 8 above 8
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Up to 8, rounds up to a power of two: 3 becomes 4, 8 stays 8. Above 8, rounds up to a
		// multiple of 8: 9 becomes 16, 17 becomes 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * adjust to the initial sample size
	 * 
	 * @param options
	 *            a option object of bitmap class
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return the max sampling ratio
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor keeping the pixel count under the cap. Without a
		// minimum side, upperBound is fixed at 128.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h
				/ minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		// With both limits at -1 no sampling is needed, so the factor is 1.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
}
