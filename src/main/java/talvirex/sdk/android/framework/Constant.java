/*
 * Static DK settings, read by AndroidPlatformDK and AndroidDKActivity.
 */
package talvirex.sdk.android.framework;

public class Constant {
	
	public static String appId_DK = "";
	public static String appKey_DK = "";
	public static String appSecret_DK = "";
	public static String exchangeRatio_DK="";
	
}
