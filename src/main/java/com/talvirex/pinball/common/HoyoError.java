/*
 * Unchecked exception that carries an integer error code and a message, which the listener's error
 * callbacks receive.
 */
package com.talvirex.pinball.common;

/**
 * 错误接口
 */
public class HoyoError extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	private int mErrorCode;
	private String mErrorMessage;
	
	public HoyoError()
	{
		super();
	}
	
	/**
	 * The message is kept only in its own field, not passed to RuntimeException, so getMessage()
	 * returns null.
	 */
	public HoyoError(int errorCode, String errorMessage)
	{
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}
	
	public int getMErrorCode() {
		return mErrorCode;
	}
	public String getMErrorMessage() {
		return mErrorMessage;
	}
	
}
