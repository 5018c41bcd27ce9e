/*
 * Builds and posts one notification that opens the Pinball_DK activity when tapped, with title and
 * text taken from PushService. Every post uses the same id, so a new one replaces the last instead
 * of stacking. The NotificationManager is looked up on first use and cached in a static field.
 */
package com.talvirex.pinball.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talvirex.pinball.dk.Pinball_DK;
import com.talvirex.pinball.dk.R;

public class PushNotification {
	
	public static final String TAG = "android";
	/**
	 * Shared id for every post, which makes each new notification replace the previous one.
	 */
	private final static int NOTIF_CONNECTED = 0x0;
    private static NotificationManager mNotifMan=null;
	
	public static void showNotification(Context context) {
		LogHelper.log("showNotification ...");
		
		Notification n = new Notification();
		
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		// Auto-cancel removes the notification once it is tapped.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// Uses the default sound, vibration and lights.
		n.defaults = Notification.DEFAULT_ALL;
		
		n.icon = R.drawable.icon;	
		
		n.when = System.currentTimeMillis();
		
		// Simply open the parent activity
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				new Intent(context, Pinball_DK.class), 0);

		// Attaches the title, the text and the tap intent that starts Pinball_DK.
		n.setLatestEventInfo(context, PushService.NOTIF_TITLE, PushService.NOTIF_TEXT, pi);
		
		// Looked up once from the first caller's context and reused afterwards.
		if(mNotifMan == null)
    		mNotifMan = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	mNotifMan.notify(NOTIF_CONNECTED, n);
	}

}
