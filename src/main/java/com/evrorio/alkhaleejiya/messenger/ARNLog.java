package com.evrorio.alkhaleejiya.messenger;

import android.util.Log;

/**
 * The app's log: debug and info lines go to android.util.Log under the caller's tag.
 */
public class ARNLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
