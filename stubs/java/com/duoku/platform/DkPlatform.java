/*
 * Stand-in for the DK channel's sign-in and billing SDK (com.duoku.platform), which no registry
 * here serves and which is not rebuilt. It keeps what the game hands it and logs every call under
 * the tag "DkPlatform". No account is signed in and every payment answers unpaid, unless a test's
 * own call (signIn, setPaid) says otherwise.
 */
package com.duoku.platform;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.entry.DkBaseUserInfo;

public class DkPlatform {

	public static final String TAG = "DkPlatform";
	/** The login result of a signed-in account; any other code means the login view closed. */
	public static final int LOGIN_SUCCESS = 1021;
	public static final int LOGIN_CLOSED = 0;

	private static DkPlatform instance;

	private DkPlatformSettings settings;
	private int screenOrientation;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;
	private DkBaseUserInfo account;
	private boolean paid;

	public static DkPlatform getInstance() {
		if (instance == null) {
			instance = new DkPlatform();
		}
		return instance;
	}

	/** For tests: signs an account in, as the SDK's login view would. */
	public void signIn(String uid, String sessionId) {
		account = new DkBaseUserInfo(uid, sessionId);
	}

	/** For tests: makes the charge centre answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void init(Activity activity, DkPlatformSettings settings) {
		Log.d(TAG, "init " + settings);
		this.settings = settings;
	}

	public void dkSetScreenOrientation(int orientation) {
		Log.d(TAG, "dkSetScreenOrientation " + orientation);
		screenOrientation = orientation;
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		Log.d(TAG, "dkSetOnUserLogoutListener");
		logoutListener = listener;
	}

	public void dkReleaseResource(Activity activity) {
		Log.d(TAG, "dkReleaseResource");
		settings = null;
		screenOrientation = 0;
		logoutListener = null;
		account = null;
		paid = false;
	}

	/**
	 * Answers at once with no login view, unlike the real SDK, which shows its own login screen
	 * first.
	 */
	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		int resultCode = account == null ? LOGIN_CLOSED : LOGIN_SUCCESS;
		Log.d(TAG, "dkLogin " + resultCode);
		listener.onLoginProcess(resultCode);
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Activity activity) {
		Log.d(TAG, "dkGetMyBaseInfo " + (account == null ? null : account.getUid()));
		return account;
	}

	public void dkLogout(Activity activity) {
		Log.d(TAG, "dkLogout");
		account = null;
		if (logoutListener != null) {
			logoutListener.onUserLogout();
		}
	}

	public void dkAccountManager(Activity activity) {
		Log.d(TAG, "dkAccountManager opened");
	}

	public void dkUniPayForCoin(Activity activity, int ratio, String productName, String orderId,
			int coins, String extra, DkProCallbackListener.OnExitChargeCenterListener listener) {
		Log.d(TAG, "dkUniPayForCoin ratio=" + ratio + " product=" + productName + " order=" + orderId
				+ " coins=" + coins + " extra=" + extra + " paid=" + paid);
		listener.doOrderCheck(paid, orderId);
	}
}
