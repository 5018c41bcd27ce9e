/*
 * Loads SDK setup values once from native code. The first share() builds the singleton, and
 * InitTalvirexSDKBaseInfo parses the JSON from GetInitInfo into the public fields.
 * AndroidPlatform's constructor calls share(), so native code must answer GetInitInfo before any
 * platform is created. createNotify serializes the same fields back, leaving out the transient
 * Gson.
 */
package talvirex.sdk.android.framework;

import com.google.gson.Gson;

public class TalvirexSDKBaseInfo {
	
	transient Gson gson= new Gson();

	enum PLATFORM_TYPE
	{
		PLATFORM_OWN,	
		PLATFORM_91,	
		PLATFORM_UC,
		PLATFORM_DL,
		PLATFORM_PP,
		
	}
	
	enum PLATFORM_OWN_TYPE
	{
		PLATFORM_OWN_TYPE_TALVIREX,		/**< 自有平台*/
		PLATFORM_OWN_TYPE_PTBUS,		/**< 平台瘦身*/
		PLATFORM_OWN_TYPE_APPLE,		/**< appstore*/
		PLATFORM_OWN_TYPE_NONE,			/**< none*/	
	}

	enum TALVIREX_GAME_TYPE 
	{
		TALVIREX_PINBALL,	/**< 弹球游戏*/
		TALVIREX_NINEGOD,	/**< 九尾狐*/
	}

	enum ORIENTATION_TYPE
	{
		ORIENTATION_TYPE_PLANE,
		ORIENTATION_TYPE_VERTICAL,
	}

	enum EXECUTE_TYPE
	{
		COL_EXECUTE_TYPE_DEBUG,	/**< 开发模式*/
		COL_EXECUTE_TYPE_FORMAL	/**< 上线;*/
	}
	public boolean is_target_android;
	
	public int m_platform_type;            /**< 平台类型，区分91平台联运,UC，当当， PPweb,开发。*/
	public int m_platform_own_type;        /**< 自有及付费平台*/
	public int m_game_type;               /**< 游戏类型，区分弹球游戏和九天狐等*/
	public int m_execute_type;            /**< 开发者模式，正式模型和debug模式*/
	public int m_orientation_type;        /**< 屏幕显示模式*/
	
	public boolean is_rotate_type;        /**< 是否需要自动旋转*/

	public int  cp_channel_id;			/**< 渠道ID*/
	public String cp_channel_code;		/**< 渠道代码*/
	
	private TalvirexSDKBaseInfo() {

	};

	private static TalvirexSDKBaseInfo instance = null;

	/**
	 * Init runs only when the instance is first created; later calls return the cached values even
	 * if the native data changes.
	 */
	public static TalvirexSDKBaseInfo share() {
		if (instance == null) {
			instance = new TalvirexSDKBaseInfo();
			instance.InitTalvirexSDKBaseInfo();
		}
		return instance;
	}

	public void InitTalvirexSDKBaseInfo() {
		
		String str= JniLogic.GetInitInfo();
		
		System.out.println("hello json here:" + str);
		// 解析
		
		
		TalvirexSDKBaseInfo obj = gson.fromJson(str, TalvirexSDKBaseInfo.class);
		
		System.out.println("target:" + obj.is_target_android);

		is_target_android = obj.is_target_android;
		m_platform_type = obj.m_platform_type;            /**< 游戏所属平台*/
		m_platform_own_type = obj.m_platform_own_type;        /**< 付费平台*/
		m_game_type = obj.m_game_type;               /**< 游戏类型*/
		m_execute_type = obj.m_execute_type;            /**< 执行模式*/
		m_orientation_type = obj.m_orientation_type;        /**< 屏幕显示方式*/
		is_rotate_type = obj.is_rotate_type;        /**< 是否需要自动旋转*/

		cp_channel_id = obj.cp_channel_id;			/**< 渠道ID*/
		cp_channel_code = obj.cp_channel_code;		/**< 渠道代码*/
	}

	public String createNotify() {

		return gson.toJson(this);
	}

}
