/*
 * Declares the native entry points: three pass JSON text to native code and two return text that
 * callers parse as JSON.
 */
package talvirex.sdk.android.framework;

public class JniLogic {
	// jni交互
	public static native String GetInitInfo();
	public static native void SetLoginCheckInfo(String loginInfo);
	public static native void SetPayParam(String payParam);
	public static native String GetOrderParam();
	public static native void javaToCCallBack(String jsonString);
}
