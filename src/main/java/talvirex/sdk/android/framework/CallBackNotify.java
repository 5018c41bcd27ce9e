/*
 * Carries a message between Java and native code as a type/code pair and converts it to and from
 * JSON with Gson. Only the two instance fields are written, because Gson skips static fields. Gson
 * writes numbers in decimal, so a CP_INIT success becomes {"notifyType":1,"notifyCode":0} and
 * CREATE_ORDER appears as 257.
 */
package talvirex.sdk.android.framework;

import com.google.gson.Gson;

public class CallBackNotify {

	public int notifyType; /**< 回调通知的类型。*/
	public int notifyCode; /**< 业务逻辑错误码或者成功码*/
	
	public static final int ANDROID_NOTIFY_TYPE_NONE				= -1;	/**< none 该值无实际业务意义，设置主要用于测试*/
	
	// environment
	public static final int ANDROID_NOTIFY_TYPE_CP_INIT				= 1;	/**< cp初始化 */
	public static final int ANDROID_NOTIFY_TYPE_OPEN_LOGIN_VIEW		= 2;
	public static final int ANDROID_NOTIFY_TYPE_CLOSE_LOGIN_VIEW	= 4;	/**< 登录中心没有调起 */
	
	public static final int ANDROID_NOTIFY_TYPE_LOGIN_CHECK			= 3;	/**< 登录验证 */
	
	public static final int ANDROID_NOTIFY_TYPE_EXIT_GAME			= 7;	/**< 退出游戏 */

	// order
	public static final int ANDROID_NOTIFY_TYPE_CREATE_ORDER		= 0x0101;		/**< 请求订单号*/ 
	public static final int ANDROID_NOTIFY_TYPE_ORDERSUBMITED		= 0x0102;		/**< 反馈向运营商下单结果*/
																		
	// UI
	public static final int ANDROID_NOTIFY_TYPE_OPEN_USER_CENTER	= 0x0201;		/***< 进入用户中心 */		
	public static final int ANDROID_NOTIFY_TYPE_OPEN_BBS			= 0x0202;		/***< 进入论坛   */		
	public static final int ANDROID_NOTIFY_TYPE_OPEN_REFLECT		= 0x0203;		/***< 进入反馈   */	
																		
	// REGIST																	
	public static final int ANDROID_NOTIFY_TYPE_REGIST				= 0x0302;		/**< 注册类 */
																						
	public static final int ANDROID_NOTIFY_TYPE_LOGIN_OUT			= 0x0301;		/**< 退出登录*/
	
	public static final int ANDROID_NOTIFY_TYPE_PAUSE				= 0x0303;		
	// connection
	public static final int ANDROID_NOTIFY_TYPE_CONNECTION_CREATE	= 0x0401;	/**< 联通性 */
	public static final int ANDROID_NOTIFY_TYPE_CONNECTION_TIMEOUT	= 0x0402;	/**< 联通性 */

	public static final int ANDROID_NOTIFY_CODE_NONE		= -1;		/**< 未设置*/
	public static final int ANDROID_NOTIFY_CODE_SUCC		= 0;		/**< 执行正常*/
	public static final int ANDROID_NOTIFY_CODE_FAIL		= 1;		/**< 执行异常，需要系统其他模块进行支持*/
	public static final int ANDROID_NOTIFY_CODE_SERVER_ERROR= 2;		/**< 服务器出现问题*/
	
	/**
	 * Both fields start at -1 so an unset type or code can be told apart from a real one. Gson
	 * also uses this constructor when parsing, so JSON that omits a field leaves it at -1.
	 */
	public CallBackNotify()
	{
		notifyType = ANDROID_NOTIFY_TYPE_NONE;
		notifyCode = ANDROID_NOTIFY_CODE_NONE;
	}
	
	public CallBackNotify(int callBackNotifyType, int callBackNotifyCode)
	{
		notifyType = callBackNotifyType;
		notifyCode = callBackNotifyCode;
	}
	
	/**
	 * For null or empty input Gson returns null, and reading obj then throws NullPointerException.
	 * Malformed text makes Gson throw JsonSyntaxException.
	 */
	public CallBackNotify(String jsonString)
	{	
		// 解析
		Gson gson = new Gson();
		CallBackNotify obj = gson.fromJson(jsonString, CallBackNotify.class);
		
		notifyType = obj.notifyType;
		notifyCode = obj.notifyCode;
	}
	
	/**
	 * Prints the JSON to standard output, then returns a second serialization of the same two
	 * fields.
	 */
	public String ToJsonString()
	{
		Gson gson = new Gson();
		System.out.println("toJson" + gson.toJson(this));
        return gson.toJson(this);
	}
	
};
