/*
 * Stand-in for the DK channel SDK's callbacks (com.duoku.platform), which no registry here serves:
 * the listeners the game hands to DkPlatform.
 */
package com.duoku.platform;

public class DkProCallbackListener {

	public interface OnUserLogoutLister {
		void onUserLogout();
	}

	public interface OnLoginProcessListener {
		void onLoginProcess(int resultCode);
	}

	public interface OnExitChargeCenterListener {
		void doOrderCheck(boolean needOrderCheck, String orderId);
	}
}
