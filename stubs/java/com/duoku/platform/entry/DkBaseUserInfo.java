/*
 * Stand-in for the DK channel SDK's account data (com.duoku.platform), which no registry here
 * serves: the uid and session id of the signed-in account.
 */
package com.duoku.platform.entry;

public class DkBaseUserInfo {

	private final String uid;
	private final String sessionId;

	public DkBaseUserInfo(String uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}
}
