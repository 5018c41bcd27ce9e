/*
 * Holds the logged-in user id and token in a lazily created singleton and sends it as JSON.
 * setData stores the pair, pushes the JSON to native code, then posts a LOGIN_CHECK notify whose
 * code stays NONE.
 */
package talvirex.sdk.android.framework;

import com.google.gson.Gson;

public class LoginCheckInfo {
    public String userId = "";
    public String token = "";	
	
	private LoginCheckInfo() {

	};

	private static LoginCheckInfo instance = null;
	
	public static LoginCheckInfo share()
	{
		if(instance == null)
		{
			instance = new LoginCheckInfo();
		}
		return instance;
	}
	
	/**
	 * Writes into share() rather than this. Fields missing from the JSON come back as the
	 * empty-string defaults set by the field initializers.
	 */
	public void InitLoginCheckInfo(String jsonStr)
	{
		Gson gson = new Gson();
		LoginCheckInfo obj = gson.fromJson(jsonStr, LoginCheckInfo.class);
		LoginCheckInfo info = share();
		info.userId = obj.userId;
		info.token = obj.token;
	}
	
	public void setData(String _userId, String _token)
	{
		userId = _userId;
		token = _token;
		System.out.println("userid:" + userId);
		// send data to jni
		JniLogic.SetLoginCheckInfo(toJsonStr());

		// send order to control center
		CallBackNotify notify = new CallBackNotify();
		notify.notifyType = notify.ANDROID_NOTIFY_TYPE_LOGIN_CHECK;
		JavaLogic.SendMsgToC(notify);
	}
	
	public String toJsonStr()
	{
		Gson gson = new Gson();
        return gson.toJson(this);
	}
	
    
}
