/*
 * Ignores the intent like the first receiver: it logs and posts the same shared notification.
 */
package com.talvirex.pinball.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyNotificationBroadcastReceiver2 extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogHelper.log("MyNotificationBroadcastReceiver2 onReceive...");
		
		PushNotification.showNotification(context);
	}

}
