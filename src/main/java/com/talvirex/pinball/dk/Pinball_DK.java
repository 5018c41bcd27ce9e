/*
 * Game activity that loads the native library, records itself in a static field, configures a
 * platform SDK from string resources and forwards resume, pause and destroy to it. Its public
 * methods check connectivity and start the push schedule. They also open the update, announcement
 * and video dialogs, posted through mHandler so they run on the main thread at the screen size
 * captured in onCreate.
 */
package com.talvirex.pinball.dk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

import talvirex.sdk.android.framework.AndroidPlatform;
import talvirex.sdk.android.framework.Constant;

import com.talvirex.pinball.common.AnnouncementWebView;
import com.talvirex.pinball.common.HoyoListener;
import com.talvirex.pinball.common.PlayVideoView;
import com.talvirex.pinball.common.PushService;
import com.talvirex.pinball.common.UpdataAppPacketView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Pinball_DK extends Cocos2dxActivity{
	/**
	 * Set in onCreate and read by rtnActivity and by the posted dialog code, so those calls need
	 * onCreate to have run. A newer instance overwrites it.
	 */
	public static Activity actInstance ;

	/**
	 * Created during activity construction on the main thread, so each posted Runnable runs there,
	 * whichever thread called the method.
	 */
	private Handler mHandler = new Handler();
	
	private String mWebViewUrl;
	private String mUpdataAppUrl;
	private int screenWidth;
	private int screenHeight;

	static {
		// Runs once, when the class is first initialized, before any onCreate.
		System.loadLibrary("game");
	}

	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		actInstance = this;
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		Constant.appId_DK = this.getString(R.string.channel_app_id);
		Constant.appKey_DK = this.getString(R.string.channel_app_key);
		Constant.appSecret_DK = this.getString(R.string.channel_appSecret);
		Constant.exchangeRatio_DK = this
				.getString(R.string.exchangeRatio_DK);

		AndroidPlatform.setActivity(this);
		AndroidPlatform.mainActivity = "com.talvirex.pinball.dk.Pinball_DK";
		// A non-null bundle means the activity is being recreated, so the SDK's create hook runs
		// only on a fresh launch.
		if(savedInstanceState == null)
		{
			AndroidPlatform.share().COL_OnCreate(this);
		}
		Log.e("android", "onCreate");
	}
	public static Object rtnActivity()
	{
		Log.e("android", "rtnActivity");
		return actInstance;
	} 
	public void nostaticFun()
	{
		Log.e("android", "nostaticFun");
	}
	public boolean DoCheckNetwork()
	{
		Log.e("android", "DoCheckNetwork");
		ConnectivityManager mConnectivityManager = null;
		NetworkInfo mNetworkInfo = null;
		boolean bRet = false;
		mConnectivityManager =
				(ConnectivityManager) actInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network, otherwise whether that network is
		// available.
		mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null)
		{
			bRet = mNetworkInfo .isAvailable();
		}
		return  bRet;
	}

	public boolean DoCheckWifi()
	{
		Log.e("android", "DoCheckWifi");
		boolean bRet = false;
		WifiManager mWifiManager = null;
		mWifiManager =
				(WifiManager) actInstance.getSystemService(Context.WIFI_SERVICE);
		// True only when the Wi-Fi radio is enabled, which does not by itself mean it is
		// connected.
		bRet = mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
		return bRet;
	}

	public void DoUpdateAppPacket(String szUpdateAppPacketUrl)
	{

		Log.e("android", "DoUpdateAppPacket");
		Log.e("DoUpdateAppPacket", szUpdateAppPacketUrl) ;
		mUpdataAppUrl = szUpdateAppPacketUrl;
		// The URL goes through a field that is read when the Runnable runs, so a second call
		// before then changes which URL the dialog gets.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// constructor
				UpdataAppPacketView updataAppPacketView = 
						new UpdataAppPacketView(actInstance, R.style.playvideodialog);
				// full screen size
				updataAppPacketView.setUpdataAppUrl(mUpdataAppUrl);
				updataAppPacketView.setWidth(screenWidth);
				updataAppPacketView.setHeight(screenHeight);

				updataAppPacketView.show();
			}
		});
	}

	public void ShowWebView(String szUrl)
	{
		Log.e("android", "ShowWebView");
		// Null or empty URLs are ignored, and no dialog is posted.
		if (szUrl!=null && !"".equals(szUrl))
		{
			mWebViewUrl = szUrl;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// constructor
					AnnouncementWebView ctaWebView = new AnnouncementWebView(
							actInstance, mWebViewUrl, new HoyoListener() {

								@Override
								public void onClosed() {
								}
							});

					// Multiplying before dividing keeps integer precision: a width of 1080 gives
					// 864, while 8/10 evaluated first would be 0.
					ctaWebView.setWidth(screenWidth * 8/10);
					ctaWebView.setHeight(screenHeight * 8/10);

					ctaWebView.show();
				}
			});
		}
	}

	public void RemoveWebView()
	{
		Log.e("android", "RemoveWebView");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AnnouncementWebView.RemoveWebView();
			}
		});
	}

	public void SendNotification(String szSendNotification)
	{
		Log.e("android", "SendNotification");
		// The application context is passed so the service start is not tied to this activity.
		PushService.actionStart(getApplicationContext(), szSendNotification);
	}
	
	public void StartCG() 
	{
		Log.e("android", "DoCG");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// constructor
				PlayVideoView playVideo = new PlayVideoView(actInstance, R.style.playvideodialog);
				// full screen size
				playVideo.setWidth(screenWidth);
				playVideo.setHeight(screenHeight);

				playVideo.show();

			}
		});     
	}
	
	public void StopCG() 
	{
		Log.e("android", "StopCG");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				PlayVideoView.stopPlay();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("android", "onResume");
		AndroidPlatform.share().COL_Resume();
		Log.e("android", "onResume over");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("android", "onPause");
		AndroidPlatform.share().COL_GamePause();
		Log.e("android", "onPause over");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("android", "onDestroy");
		AndroidPlatform.share().COL_Destory();
		Log.e("android", "onDestroy over");
	}
}
