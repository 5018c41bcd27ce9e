package com.talvirex.pinball.common;

import android.os.Bundle;

/**
 * Every callback has an empty body, so subclasses override only what they need.
 * AnnouncementWebView calls only onClosed and onError.
 */
public abstract class HoyoListener {
	/**
	 * 登录请求成功
	 * @param hoyoBundle 登录后返回的信息
	 */
	public void onLoginSuccess(Bundle hoyoBundle) {}
	
    /**
	* 登录请求失败
	* @param hoyoError 请求失败的错误信息
	*/
	public void onLoginError(HoyoError hoyoError) {}
	
	/**
	 * 从会员中心返回
	 */	
	public void onMemberCenterBack() {}
	
    /**
	* 在会员中心发生错误
	* @param hoyoError 请求失败的错误信息
	*/
	public void onMemberCenterError(HoyoError hoyoError) {}

	/**
	 * 登出请求成功
	 * 
	 */	
	public void onLogoutSuccess() {}
	
    /**
	* 登出请求失败
 	* @param hoyoError 登出失败的错误信息
	*/
	public void onLogoutError(HoyoError hoyoError) {}
	
	/**
	 * 获取信息成功
	 */
	public void onInfoSuccess(Bundle hoyoBundle) {}
	
	/**
     * 获取信息失败
     */
	public void onInfoError(HoyoError hoyoError) {}
	
	/**
	* 支付成功
	* @param verifyOrderId 订单号
	*/
	public void onPaymentSuccess(String verifyOrderId) {}
	
    /**
	* 支付失败
	* @param hoyoError 请求失败的错误信息
	* @param verifyOrderId 订单号
	*/
	public void onPaymentError(HoyoError hoyoError,String verifyOrderId) {}
	
    /**
	 * 网页窗口已关闭
	 */
	public void onClosed() {}
	
    /**
	 * 网页窗口发生错误
	 */
	public void onError(Error error) {}
}
