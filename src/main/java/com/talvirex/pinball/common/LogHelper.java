/*
 * Writes debug messages to the Android log under the fixed tag "android".
 */
package com.talvirex.pinball.common;

import android.util.Log;

public class LogHelper {

	public static void log(String message) {
		Log.d("android", message);
	}
}
