/*
 * Returns what AndroidPlatformDK.share() yields, typed as AndroidPlatform.
 */
package talvirex.sdk.android.framework;

public class PlatformCreator {
	static public AndroidPlatform CreatePlatformInstance()
	{
		return AndroidPlatformDK.share();
	}
}
