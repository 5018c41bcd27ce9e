package com.talvirex.pinball.common;

import android.util.Log;

public class LogHelper {

	public static final String TAG = "android";

	public static void log(String message) {
		Log.d(TAG, message);
	}
}
