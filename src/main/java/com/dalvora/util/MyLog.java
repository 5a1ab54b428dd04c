package com.dalvora.util;

import android.util.Log;

/**
 * A switch of LOG that can be turn on or off<br>
 * Change DEBUG_LEVEL's value to choose which levels are logged
 * 
 */
public class MyLog {
	/**
	 * Each call logs only when DEBUG_LEVEL exceeds its threshold: e above 0, d above 1, w above 2,
	 * v above 3, i above 4. A value of 0 silences all of them.
	 */
	public static int DEBUG_LEVEL = 5;

	public static void e(String tag, String msg) {
		if (DEBUG_LEVEL > 0) {
			Log.e(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG_LEVEL > 1) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG_LEVEL > 2) {
			Log.w(tag, msg);
		}
	}

	public static void w(String tag, String msg, Exception e) {
		if (DEBUG_LEVEL > 2) {
			Log.w(tag, msg, e);
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG_LEVEL > 3) {
			Log.v(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG_LEVEL > 4) {
			Log.i(tag, msg);
		}
	}

}
