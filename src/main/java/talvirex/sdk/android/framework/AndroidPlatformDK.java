/*
 * Binds the abstract platform to DkPlatform. COL_OnCreate must run first: it initializes the SDK
 * with the app id and key from Constant on the static activity. The login, logout, user center and
 * order commands each build an intent carrying a CommandType extra and start AndroidDKActivity,
 * which performs the SDK call. COL_Init and COL_Resume answer native code directly with
 * CallBackNotify JSON. The static status field holds a logout seen by AndroidDKActivity until the
 * next resume.
 */
package talvirex.sdk.android.framework;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;

public class AndroidPlatformDK extends AndroidPlatform {

	/**
	 * Hides AndroidPlatform.instance rather than sharing it, so this share() and
	 * AndroidPlatform.share() keep separate singletons.
	 */
	public static AndroidPlatform instance = null;
	public static final  boolean DEBUG = false;
	/**
	 * 0 means nothing pending. 1 makes COL_Resume report init success. 2, set by
	 * AndroidDKActivity's logout listener, makes COL_Resume report logout success.
	 */
	public static int status = 0;

	public static AndroidPlatform share() {
		if (instance == null) {
			instance = new AndroidPlatformDK();
		}
		return instance;
	}

	public void COL_OnCreate(Object obj) {
		DkPlatformSettings settings = new DkPlatformSettings();
		settings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		settings.setmAppid(Constant.appId_DK);
		settings.setmAppkey(Constant.appKey_DK);
		//设置当前所在的activity。
		DkPlatform.getInstance().init(activity, settings);
		//设置当前游戏为横屏
		int direction =  DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
		DkPlatform.getInstance().dkSetScreenOrientation(direction);
	}

	// 初始化
	public void COL_Init() {
		// 所有平台流程，只要在OnCreate中处理了COL_Init平台接口消息，都认为SDK初始化成功。
		Log.e("AndroidDK", "~~~~~~~~~~~COL_Init()~~~~~~~~~~");
		CallBackNotify notify = new CallBackNotify();
		notify.notifyType = notify.ANDROID_NOTIFY_TYPE_CP_INIT;
		notify.notifyCode = notify.ANDROID_NOTIFY_CODE_SUCC;
		JniLogic.javaToCCallBack(notify.ToJsonString());
	}

	// 登录
	public void COL_LoginView() {
		Log.e("AndroidDK", "~~~~~~~~~~~COL_LoginView()~~~~~~~~~~");
		Intent intent = sdk_login();
		activity.startActivity(intent);
	}

	public void COL_CloseLoginView() {

	}
	
	public void COL_LoninCheck(LoginCheckInfo loginInfo)
	{
	}
	public void COL_SubmitBuy(PayParam payParam)
	{
		
	}
	public void COL_OpenBBS()
	{
		
	}
	
	public void COL_OpenUserReflect()
	{
		
	}

	public void COL_LoginOut() {
		Log.e("AndroidDK", "************COL_LoginOut*********");
		Intent intent = sdk_logout();
		activity.startActivity(intent);
	}

	public void COL_EnterCenter() {
		// DEBUG is a compile-time false, so in this build the user center is opened on every call.
		if (!DEBUG) {
			Intent intent = enterUserCenterIntent();
			activity.startActivity(intent);
		}
	}
	
	/**
	 * The order travels through AndroidDKActivity's static field because the intent carries only
	 * the command type.
	 */
	public void COL_SubmitOrder(OrderParam orderParam) {
		AndroidDKActivity.setOrderParam(orderParam);
		Intent intent = getPayIntent();
		activity.startActivity(intent);
	}
	
	public void COL_GamePause() {
	}

	public void COL_Destory() {
		DkPlatform.getInstance().dkReleaseResource(activity);
	}

	public void COL_Register(LoginCheckInfo logininfo)
	{
		
	}

	
	public void COL_Resume()
	{
		Log.e("AndroidDK", "AndroidPlatformDK::COL_Resume()");
		// Both checks run, then status is reset to 0, so each pending notice is sent at most once
		// per time status is set.
		if(status == 1)
		{
			System.out.println("发送初始化成功消息");
			CallBackNotify notify = new CallBackNotify();
			notify.notifyType = notify.ANDROID_NOTIFY_TYPE_CP_INIT;
			notify.notifyCode = notify.ANDROID_NOTIFY_CODE_SUCC;
			JniLogic.javaToCCallBack(notify.ToJsonString());
		}
		
		if(status == 2)
		{
			System.out.println("发送退出账号成功消息");
			CallBackNotify notify = new CallBackNotify();
			notify.notifyType = notify.ANDROID_NOTIFY_TYPE_LOGIN_OUT;
			notify.notifyCode = notify.ANDROID_NOTIFY_CODE_SUCC;
			JniLogic.javaToCCallBack(notify.ToJsonString());
		}
		status = 0;
	}

	/**
	 * The other intent builders below follow the same pattern. Only the CommandType value differs,
	 * and AndroidDKActivity.onCreate switches on it.
	 */
	public Intent sdk_init()
	{
		Bundle bundle=new Bundle();
		bundle.putInt("CommandType", CallBackNotify.ANDROID_NOTIFY_TYPE_CP_INIT); //压入数据    
		Intent it = new Intent(activity,AndroidDKActivity.class);
		it.putExtras(bundle);
		return it;
	}

	public Intent sdk_login()
	{
		Bundle bundle=new Bundle();
		bundle.putInt("CommandType", CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_LOGIN_VIEW); //压入数据    
		Intent it = new Intent(activity,AndroidDKActivity.class);
		it.putExtras(bundle);
		return it;
	}

	public Intent sdk_logout()
	{
		Bundle bundle=new Bundle();
		bundle.putInt("CommandType", CallBackNotify.ANDROID_NOTIFY_TYPE_LOGIN_OUT); //压入数据    
		Intent it = new Intent(activity,AndroidDKActivity.class);
		it.putExtras(bundle);
		return it;
	}

	public Intent enterUserCenterIntent()
	{
		Bundle bundle=new Bundle();
		bundle.putInt("CommandType", CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_USER_CENTER); //压入数据    
		Intent it = new Intent(activity,AndroidDKActivity.class);
		it.putExtras(bundle);
		return it;
	}

	public Intent getPayIntent()
	{
		Bundle bundle=new Bundle();
		bundle.putInt("CommandType", CallBackNotify.ANDROID_NOTIFY_TYPE_ORDERSUBMITED); //压入数据    
		Intent it = new Intent(activity,AndroidDKActivity.class);
		it.putExtras(bundle);
		return it;
	}

}
