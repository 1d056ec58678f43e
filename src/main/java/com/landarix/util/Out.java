/*
 * Thin static wrappers over System.out and android.util.Log, one pair per log level. Each
 * two-argument form writes at once. Each three-argument form writes only when isFunctionTestMode
 * is true, and then delegates to its two-argument sibling so both paths produce the same output.
 */
package com.landarix.util;

import android.util.Log;

/**
 * Output
 * 
 */
public class Out {
	public static void println(String msg) {
		System.out.println(msg);
	}

	/**
	 * Passing false silences the message entirely; there is no fallback to a lower level or
	 * another stream.
	 */
	public static void println(String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			println(msg);
		}
	}

	public static void e(String TAG, String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String TAG, String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			e(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		Log.w(TAG, msg);
	}

	public static void w(String TAG, String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			w(TAG, msg);
		}
	}

	public static void d(String TAG, String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String TAG, String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			d(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String TAG, String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			i(TAG, msg);
		}
	}

	public static void v(String TAG, String msg) {
		Log.v(TAG, msg);
	}

	public static void v(String TAG, String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			v(TAG, msg);
		}
	}

	public static void wtf(String TAG, String msg) {
		Log.wtf(TAG, msg);
	}

	public static void wtf(String TAG, String msg, boolean isFunctionTestMode) {
		if (isFunctionTestMode) {
			wtf(TAG, msg);
		}
	}
}
