/*
 * Runs one DkPlatform command per launch. onCreate reads the integer CommandType extra, registers
 * a logout listener, and dispatches to login, logout, account center or payment. Results go back
 * to native code as CallBackNotify JSON through JniLogic.javaToCCallBack, or, for logout, through
 * AndroidPlatformDK.status. AndroidPlatformDK builds the launching intents. For payment it first
 * stores the order in the static orderParam, which openPayView reads.
 */
package talvirex.sdk.android.framework;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkProCallbackListener;
import com.duoku.platform.entry.DkBaseUserInfo;

@SuppressWarnings("unused")
public class AndroidDKActivity extends Activity {
	
	public Activity context;
	/**
	 * Static, so AndroidPlatformDK.COL_SubmitOrder can set it before this activity exists.
	 * openPayView dereferences it, so it must be set before any ORDERSUBMITED launch.
	 */
	public static OrderParam orderParam;
	private DkProCallbackListener.OnExitChargeCenterListener mOnExitChargeCenterListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("AndroidDK", "**********进入AndroidDKInit activity！************");
		super.onCreate(savedInstanceState);
		
		context = this;

		//获取Command
		int CommandType = this.getIntent().getIntExtra("CommandType", 0);
		
		//注册用户退出账号监听
		DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister() {
			
			@Override
			public void onUserLogout() {
				AndroidPlatformDK.status = 2;
				
			}
		});
		
		switch(CommandType)
		{
		case CallBackNotify.ANDROID_NOTIFY_TYPE_CP_INIT: // 初始化
			this.Init();
			break;
		case CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_LOGIN_VIEW: // 登录
			this.openLoginView();
			break;
		case CallBackNotify.ANDROID_NOTIFY_TYPE_LOGIN_OUT: // 退出登录
			this.logout();
			break;
		case CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_USER_CENTER: // 用户中心
			this.userCenter();
			break;
		case CallBackNotify.ANDROID_NOTIFY_TYPE_ORDERSUBMITED: // 充值
			this.openPayView();
			break;
		}
	}
	

	
	public void Init()
	{
		
	}
	
	private void openLoginView() {
		// 调动第三方登录界面。
		DkPlatform.getInstance().dkLogin(this, new DkProCallbackListener.OnLoginProcessListener() {
			@Override
			public void onLoginProcess(int resultCode) {
				CallBackNotify notify = new CallBackNotify();
				//判断登录结果码, 如果resultCode等于1021,
				//表示登录成功,否则登录失败
				 switch (resultCode) {
		                // On this code no notify is built here. LoginCheckInfo.setData forwards
		                // the uid and session id to native code and posts LOGIN_CHECK itself.
		                case 1021:
		                    //获取user id 和session id
		                	DkBaseUserInfo userinfo = DkPlatform.getInstance()
		                            .dkGetMyBaseInfo(AndroidPlatform.share().activity);
		                    String uid = userinfo.getUid();
		                    String sid = userinfo.getSessionId();
		                    LoginCheckInfo loginCheckInfo = LoginCheckInfo .share();
		                    loginCheckInfo.setData(uid, sid);
		                    break;

		                // Any other result code reports CLOSE_LOGIN_VIEW, with the code set to
		                // SUCC rather than FAIL.
		                default:
		                	notify.notifyType = notify.ANDROID_NOTIFY_TYPE_CLOSE_LOGIN_VIEW;
		    				notify.notifyCode = notify.ANDROID_NOTIFY_CODE_SUCC;
		    				JniLogic.javaToCCallBack(notify.ToJsonString());
		                    break;
				 }
			}
		});
		
		// finish() is called as soon as dkLogin returns, without waiting for onLoginProcess.
		finish();
		
	}
	
	private void logout()
	{
		DkPlatform.getInstance().dkLogout(this);
		finish();
	}
	
	 public void userCenter()
	    {
	        DkPlatform.getInstance().dkAccountManager(this);
	        finish();
	    }
	 
	private void openPayView(){
		// 充值。

		String cooOrderSerial = orderParam.payOrderId;
		// The cast truncates toward zero, so a totalMoney of 6.9 is passed as 6 coins.
		int amountInt = (int)orderParam.totalMoney;
		// Both branches finish the activity and send an ORDERSUBMITED notice. needorderCheck true
		// maps to SUCC and false maps to FAIL.
		mOnExitChargeCenterListener = new DkProCallbackListener.OnExitChargeCenterListener() {
			
			@Override
			public void doOrderCheck(boolean needorderCheck, String orderid) {
				CallBackNotify notify = new CallBackNotify();
				notify.notifyType = notify.ANDROID_NOTIFY_TYPE_ORDERSUBMITED;
				Log.d("test", "orderid == " + orderid);
				if (needorderCheck) {
					Log.e("AndroidDK", "退出充值中心,此时应去查询订单的状态！");
					notify.notifyCode = notify.ANDROID_NOTIFY_CODE_SUCC;
					finish();
				} else {
					Log.e("AndroidDK", "退出充值中心,通知游戏");	
					
					notify.notifyCode = notify.ANDROID_NOTIFY_CODE_FAIL;
					finish();
				}
				JniLogic.javaToCCallBack(notify.ToJsonString());
			}
		};
		// Integer.parseInt requires exchangeRatio_DK to hold a decimal integer; otherwise it
		// throws NumberFormatException before the SDK is called. payOrderId is passed twice, as
		// the order number and as the pass-through parameter.
		DkPlatform.getInstance().dkUniPayForCoin(this,
				Integer.parseInt(Constant.exchangeRatio_DK),/**< 兑换比例 1元换多少游戏币*/
				orderParam.productName,								/**< 商品名*/
				cooOrderSerial,									/**< 订单号*/
				amountInt,										/**< 充值游戏币个数*/
				orderParam.payOrderId, 								/**< 游戏透传参数*/
				mOnExitChargeCenterListener						/**< 退出充值中心的回调接口*/
			);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void setOrderParam(OrderParam _orderParam)
	{
		orderParam = _orderParam;
	}
	
}
