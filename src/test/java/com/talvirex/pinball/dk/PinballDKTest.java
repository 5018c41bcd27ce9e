/*
 * Robolectric tests that drive the DK launcher activity through its lifecycle and check what it
 * produces: logged SDK calls, started intents, shown dialogs, scheduled alarms and posted
 * notifications. Each test gets a fresh activity from setUp, and tearDown walks it back to
 * destroy. Assertions read the Robolectric log buffer through log(tag), which PlatformDKTest also
 * imports. Work queued on the main looper is only seen after idle() runs it. Dialogs come from
 * ShadowDialog.getLatestDialog, and views inside them from a depth-first search of the dialog's
 * decor view.
 */
package com.talvirex.pinball.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvirex.pinball.common.AnnouncementWebView;
import com.talvirex.pinball.common.PlayVideoView;
import com.talvirex.pinball.common.PushService;
import com.talvirex.pinball.common.UpdataAppPacketView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import talvirex.sdk.android.framework.AndroidPlatform;
import talvirex.sdk.android.framework.Constant;

@RunWith(RobolectricTestRunner.class)
public class PinballDKTest {

	private ActivityController<Pinball_DK> controller;
	private Pinball_DK activity;

	@Before
	public void setUp() {
		// setup() runs create, start, postCreate, resume and visible, so every test begins with a
		// resumed, visible activity.
		controller = Robolectric.buildActivity(Pinball_DK.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Walks the activity through pause and stop to destroy, the step the first test expects to
		// log dkReleaseResource.
		controller.pause().stop().destroy();
	}

	/**
	 * Returns the message text of each entry logged under tag since the last ShadowLog.clear(), in
	 * logged order. Tests compare these lists exactly, so any extra line under the tag fails an
	 * equality check.
	 */
	public static List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	private static void idle() {
		// Runs the tasks already queued on the main looper. Tests call it after each action whose
		// dialogs or started activities are expected to arrive through that queue.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search returning the first view of the given type, or null if none matches. A
	 * view is checked before its children, and children are checked in index order. For example,
	 * find(decorView, TextView.class) yields the first TextView reached.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void startInitialisesThePlatformOnceAndReleasesItOnDestroy() {
		// Constant's channel credentials must match the app's string resources. The exchange ratio
		// of 10 is what the payment test later expects to see as ratio=10.
		assertEquals(activity.getString(R.string.channel_app_id), Constant.appId_DK);
		assertEquals(activity.getString(R.string.channel_app_key), Constant.appKey_DK);
		assertEquals(activity.getString(R.string.channel_appSecret), Constant.appSecret_DK);
		assertEquals("10", Constant.exchangeRatio_DK);
		assertTrue(AndroidPlatform.share().m_sdkInfo.is_target_android);
		assertEquals("DK", AndroidPlatform.share().m_sdkInfo.cp_channel_code);
		// DkPlatformSettings.toString gives "category=... appid=... appkey=...". This line proves
		// that init received the online category and the app's own id and key.
		assertTrue(log("DkPlatform").contains(
				"init category=ONLINE_Game appid=" + Constant.appId_DK + " appkey=" + Constant.appKey_DK));
		// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, which the settings class exposes as its
		// landscape constant.
		assertTrue(log("DkPlatform").contains("dkSetScreenOrientation 0"));
		assertSame(activity, Pinball_DK.rtnActivity());

		// Clearing the log first means the checks below see only the second activity. Created from
		// a saved-state bundle, it must log nothing under DkPlatform, and its destroy must log
		// exactly one release.
		ShadowLog.clear();
		ActivityController<Pinball_DK> recreated = Robolectric.buildActivity(Pinball_DK.class).create(new Bundle());
		assertTrue(log("DkPlatform").isEmpty());
		recreated.destroy();
		assertEquals(List.of("dkReleaseResource"), log("DkPlatform"));
	}

	@Test
	public void checksNetworkAndWifi() {
		// Robolectric reports an active network by default, so removing it is what turns the check
		// false.
		assertTrue(activity.DoCheckNetwork());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(activity.DoCheckNetwork());

		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		// DoCheckWifi is expected to follow the Wi-Fi enabled flag, which is toggled both ways
		// here.
		wifi.setWifiEnabled(true);
		assertTrue(activity.DoCheckWifi());
		wifi.setWifiEnabled(false);
		assertFalse(activity.DoCheckWifi());
	}

	@Test
	public void updateOpensTheUrlAndClosesItsDialog() {
		// The URL is expected to open with ACTION_VIEW and the UpdataAppPacketView dialog to be
		// dismissed. Both happen only after the main looper runs.
		activity.DoUpdateAppPacket("http://localhost/pinball.apk");
		idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/pinball.apk", view.getDataString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdataAppPacketView);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webViewShowsTheUrlAtEightyPercentAndIsRemoved() {
		// Empty and null URLs must show no dialog, which is why getLatestDialog is still null
		// before a real URL is given.
		activity.ShowWebView("");
		activity.ShowWebView(null);
		idle();
		assertNull(ShadowDialog.getLatestDialog());

		activity.ShowWebView("http://localhost/notice.html");
		idle();
		AnnouncementWebView dialog = (AnnouncementWebView) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("http://localhost/notice.html", shadowOf(dialog.getWebView()).getLastLoadedUrl());
		ViewGroup.LayoutParams size = ((View) dialog.getWebView().getParent()).getLayoutParams();
		// The web view's container is expected at 80% of the display on each axis, using integer
		// division. For example, a 320 by 470 display gives 256 by 376.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() * 8 / 10, size.width);
		assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() * 8 / 10, size.height);

		// Removing the web view must hide the same dialog once the looper has run.
		activity.RemoveWebView();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void webPageKeepsOtherSitesOffItsBridgeAndRunsPageCallsOnTheUiThread() throws Exception {
		activity.ShowWebView("http://localhost/notice.html");
		idle();
		WebView web = ((AnnouncementWebView) ShadowDialog.getLatestDialog()).getWebView();
		// A link on the same host must load inside the web view. A link to any other host must be
		// handed out as a started activity carrying that URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/more.html");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/x");
		assertEquals("http://localhost/more.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://example.com/x", shadowOf(activity).getNextStartedActivity().getDataString());

		// The page bridge is registered under the JavaScript name "android". showTip is reached
		// through reflection with setAccessible, since the test only holds the bridge as an
		// Object.
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		Method showTip = bridge.getClass().getMethod("showTip", String.class, int.class);
		showTip.setAccessible(true);
		// Captures any exception from the worker thread, because an assertion failing there would
		// not fail this test.
		Throwable[] thrown = new Throwable[1];
		// Calls showTip from a non-UI thread, as page script would. The ProgressDialog must appear
		// only after idling, so the bridge has to post its UI work to the main thread rather than
		// throw on the calling one.
		Thread script = new Thread(() -> {
			try {
				showTip.invoke(bridge, "wait", 1);
			} catch (Exception e) {
				thrown[0] = e;
			}
		});
		script.start();
		// join ensures the call has finished, and its UI work is queued, before the looper is
		// idled.
		script.join();
		idle();
		assertNull(thrown[0]);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void notificationsAreScheduledDailyAtNoonAndSixAndCancelled() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Fixing the zone to UTC makes noon and 18:00 line up with seconds since the UTC day
		// start, which is how second is computed below. The old zone is restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			activity.SendNotification("Come back and play");
			Intent start = shadowOf(activity.getApplication()).getNextStartedService();
			assertEquals(PushService.class.getName(), start.getComponent().getClassName());
			// Seconds elapsed in the current UTC day.
			long second = System.currentTimeMillis() / 1000 % 86400;
			// Two start commands reach the same service, yet exactly two alarms must exist
			// afterwards, not four.
			ServiceController<PushService> service = Robolectric.buildService(PushService.class, start)
					.create().startCommand(0, 1);
			service.startCommand(0, 2);

			AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
			assertEquals(2, scheduled.size());
			List<Long> dueInSeconds = new ArrayList<>();
			for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
				assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
				// 86400000 ms is one day, so each alarm repeats daily.
				assertEquals(86400000L, alarm.interval);
				// Converts each alarm's elapsed-realtime trigger into whole seconds from now.
				dueInSeconds.add((alarm.triggerAtTime - SystemClock.elapsedRealtime()) / 1000);
			}
			for (long hour : new long[] {12, 18}) {
				// Seconds until the next occurrence of that hour, wrapped into one day. At 13:00,
				// second is 46800: noon gives floorMod(43200 - 46800, 86400) = 82800, which is
				// tomorrow, and 18:00 gives 18000. The 2-second tolerance covers time passing
				// between scheduling and reading the clock.
				long expected = Math.floorMod(hour * 3600 - second, 86400);
				assertTrue(expected + " in " + dueInSeconds, dueInSeconds.stream()
						.anyMatch(due -> Math.abs(due - expected) <= 2));
			}

			// Firing one alarm must post a notification carrying the text given to
			// SendNotification. Its content intent must open the launcher activity.
			shadowOf(alarms).fireAlarm(scheduled.get(0));
			idle();
			NotificationManager notifications =
					(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification posted = shadowOf(notifications).getAllNotifications().get(0);
			assertEquals("Come back and play", shadowOf(posted).getContentText());
			assertEquals(Pinball_DK.class.getName(),
					shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

			// actionStop only queues a service start. Delivering that intent to the running
			// service is what must cancel both alarms.
			PushService.actionStop(activity);
			service.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 3);
			assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void openingVideoPlaysAndClosesOnCompletionSkipOrStop() {
		// StartCG shows the opening video in a PlayVideoView dialog. The three rounds check that
		// completion and the skip label each close it and log one native event under "game", while
		// StopCG closes it with no event.
		activity.StartCG();
		idle();
		PlayVideoView dialog = (PlayVideoView) ShadowDialog.getLatestDialog();
		VideoView video = find(dialog.getWindow().getDecorView(), VideoView.class);
		assertEquals("android.resource://com.talvirex.pinball.dk/" + R.raw.opening, shadowOf(video).getVideoPath());
		// Invokes the completion listener directly, as the player would at the end of playback.
		// null is passed because no MediaPlayer exists here.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("nativePlayCompletion"), log("game"));

		ShadowLog.clear();
		activity.StartCG();
		idle();
		dialog = (PlayVideoView) ShadowDialog.getLatestDialog();
		// find returns the first TextView in the dialog, expected to be the skip label with
		// exactly this text.
		TextView skip = find(dialog.getWindow().getDecorView(), TextView.class);
		assertEquals("点击跳过动画", skip.getText().toString());
		skip.performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("nativePlayJump"), log("game"));

		ShadowLog.clear();
		activity.StartCG();
		idle();
		dialog = (PlayVideoView) ShadowDialog.getLatestDialog();
		activity.StopCG();
		idle();
		assertFalse(dialog.isShowing());
		// Closing from the game side through StopCG must post neither a completion nor a jump
		// event.
		assertTrue(log("game").isEmpty());
	}
}
