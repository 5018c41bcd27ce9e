/*
 * Logs each broadcast it receives and posts the shared notification, whatever the intent contains.
 */
package com.talvirex.pinball.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyNotificationBroadcastReceiver1 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.log("MyNotificationBroadcastReceiver1 onReceive...");
		
		PushNotification.showNotification(context);
	}

}
