/*
 * Dispatches JSON messages that arrive from native code and forwards Java-side data back.
 * cToJavaCallBack parses the text into a CallBackNotify and calls the matching COL_ method on
 * AndroidPlatform.share(). LOGIN_CHECK and CREATE_ORDER act only when the code is SUCC. The Set
 * methods store their payload in native code before posting the notify, and GetOrderParam pulls
 * the order JSON back into the shared OrderParam.
 */
package talvirex.sdk.android.framework;

public class JavaLogic
{
	/**
	 * The posted notify keeps code NONE (-1). cToJavaCallBack acts on LOGIN_CHECK only when the
	 * code is SUCC.
	 */
	public static void SetLoginCheckInfo(LoginCheckInfo logininfo) {
		JniLogic.SetLoginCheckInfo(logininfo.toJsonStr());

		CallBackNotify notify = new CallBackNotify();
		notify.notifyType = notify.ANDROID_NOTIFY_TYPE_LOGIN_CHECK;
		
		JniLogic.javaToCCallBack(notify.ToJsonString());
	}

	
	/**
	 * Posts CREATE_ORDER with code NONE. The order is submitted only when a CREATE_ORDER with SUCC
	 * reaches cToJavaCallBack.
	 */
	public static void SetPayParam(PayParam payparam) {
		JniLogic.SetPayParam(payparam.toJsonStr());
		
		CallBackNotify notify = new CallBackNotify();
		notify.notifyType = notify.ANDROID_NOTIFY_TYPE_CREATE_ORDER;
		
		SendMsgToC(notify);
	}
	
	/**
	 * Overwrites every field of the OrderParam singleton and returns it, so references taken
	 * earlier also see the new order.
	 */
	public static OrderParam GetOrderParam()
	{
		String orderParamStr = JniLogic.GetOrderParam();
		OrderParam oParam = OrderParam.share();
		oParam.InitPayParamFormJson(orderParamStr);
		
		return oParam;
	}
	
	public static void SendMsgToC(CallBackNotify notify)
	{
		JniLogic.javaToCCallBack(notify.ToJsonString());
	}

	/**
	 * REGIST, the two connection types and any unknown type only print a line. Parse failures
	 * propagate from the CallBackNotify constructor.
	 */
	public static void cToJavaCallBack(String jsonStr)
	{
		CallBackNotify notify = new CallBackNotify(jsonStr);
        // 通知的类型
        int notifyType = notify.notifyType;
        int notifyCode = notify.notifyCode;
        switch (notifyType)
        {
        // Init
        case CallBackNotify.ANDROID_NOTIFY_TYPE_CP_INIT:
        {
        	System.out.println("-- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_ENVIRONMENT_INIT --");

        	AndroidPlatform.share().COL_Init();

            break;
        }
        // Login
        case CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_LOGIN_VIEW:
        {
        	

        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_OPEN_LOGIN_VIEW ---");
            
        	AndroidPlatform.share().COL_LoginView();
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_CLOSE_LOGIN_VIEW:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_CLOSE_LOGIN_VIEW ---");
            
        	AndroidPlatform.share().COL_CloseLoginView();
            break;
        }
        
        case CallBackNotify.ANDROID_NOTIFY_TYPE_LOGIN_CHECK:
        {
        	
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_OPEN_LOGIN_VIEW ---");
            // A code of SUCC closes the login view; any other code is ignored.
            if (notifyCode == CallBackNotify.ANDROID_NOTIFY_CODE_SUCC)
            {
            	AndroidPlatform.share().COL_CloseLoginView();
            }
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_CREATE_ORDER:
        {
        	
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_CREATE_ORDER ---");
            // For example, {"notifyType":257,"notifyCode":0} lands here. The order is fetched from
            // native code and passed to COL_SubmitOrder, which in AndroidPlatformDK starts the
            // payment activity.
            if (notifyCode == CallBackNotify.ANDROID_NOTIFY_CODE_SUCC)
            {
            	System.out.println("hello my order!");
            	OrderParam orderParam = GetOrderParam();
            	
                AndroidPlatform.share().COL_SubmitOrder(orderParam);
            }

            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_USER_CENTER:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_OPEN_USER_CENTER ---");

            AndroidPlatform.share().COL_EnterCenter();
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_BBS:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_OPEN_USER_CENTER ---");
            AndroidPlatform.share().COL_OpenBBS();
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_OPEN_REFLECT:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_OPEN_USER_CENTER ---");
            AndroidPlatform.share().COL_OpenUserReflect();
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_LOGIN_OUT:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_LOGIN_OUT ---");
            AndroidPlatform.share().COL_LoginOut();
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_REGIST:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_REGIST ---");
            
            // 注册类

            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_CONNECTION_CREATE:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_CONNECTION_CREATE ---");
            
            // 联通性
            break;
        }
        case CallBackNotify.ANDROID_NOTIFY_TYPE_CONNECTION_TIMEOUT:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: TALVIREX_NOTIFY_TYPE_CONNECTION_TIMEOUT ---");
            
            // 联通性
            break;
        }
        default:
        {
        	System.out.println("--- MyGame::TalvirexNotify notify: default ---");
            
            break;
        }
        }
	}
	
	/**
	 * Calls a native method directly, so the native library must be loaded in the running JVM or
	 * the call throws UnsatisfiedLinkError.
	 */
	public static void main(String[] args) {
        System.out.println("hello java!");
        System.out.println(JniLogic.GetOrderParam());
    }
}
