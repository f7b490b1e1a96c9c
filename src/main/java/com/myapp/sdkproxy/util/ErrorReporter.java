package com.myapp.sdkproxy.util;

import android.util.Log;

/**
 * The SDK's log: errors always, other lines only in debug mode.
 */
public class ErrorReporter {
	private static final String TAG = "SdkProxy";
	public static boolean debug = false;

	public static void report(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static void log(String message) {
		if (debug) {
			Log.d(TAG, message);
		}
	}
}
