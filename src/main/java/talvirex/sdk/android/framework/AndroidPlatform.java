/*
 * Abstract base for a platform binding. It declares the COL_ commands that JavaLogic dispatches,
 * and its constructor collects the shared SDK info, login, pay and order singletons. The static
 * activity must be set through setActivity before subclasses start intents from it.
 */
package talvirex.sdk.android.framework;

import android.app.Activity;

public abstract class AndroidPlatform implements IAndroidPlatform {

	public abstract void COL_Init();

	public abstract void COL_LoginView();

	public abstract void COL_CloseLoginView();

	public abstract void COL_LoninCheck(LoginCheckInfo logininfo);

	public abstract void COL_LoginOut();

	public abstract void COL_EnterCenter();
	
	public abstract void COL_SubmitBuy(PayParam payparam);

	public abstract void COL_SubmitOrder(OrderParam orderparam);
	
	public abstract void COL_OpenBBS();
	
	public abstract void COL_OpenUserReflect();

	public abstract void COL_Destory();

	public abstract void COL_GamePause();
	
	public abstract void COL_Resume();
	
	public abstract void COL_Register(LoginCheckInfo logininfo);

	public TalvirexSDKBaseInfo m_sdkInfo;
	public LoginCheckInfo m_loginInfo;
	public PayParam m_payParam;
	public OrderParam m_orderParam;

	public static AndroidPlatform instance = null;

	public   static String mainActivity = "";
	public static Activity activity;

	/**
	 * TalvirexSDKBaseInfo.share() calls native code on its first use, so constructing any platform
	 * requires the native side to be ready.
	 */
	public AndroidPlatform() {

		m_sdkInfo = TalvirexSDKBaseInfo.share();
		m_loginInfo = LoginCheckInfo.share();
		m_payParam = PayParam.share();
		m_orderParam = OrderParam.share();
	};

	/**
	 * Creates the instance lazily through PlatformCreator on the first call; later calls reuse it.
	 */
	public static AndroidPlatform share() {
		if (instance == null) {
			instance = PlatformCreator.CreatePlatformInstance();
		}
		return instance;
	}
	
	public static void setActivity(Activity _activity)
	{
		activity = _activity;
	}

	public void COL_OnCreate(Object obj) {
	};
}
