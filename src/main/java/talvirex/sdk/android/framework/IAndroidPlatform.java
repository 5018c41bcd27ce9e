/*
 * Lists the COL_ commands a platform binding must handle. AndroidPlatform implements it
 * abstractly, and JavaLogic calls these methods when native messages arrive.
 */
package talvirex.sdk.android.framework;

public interface IAndroidPlatform {
	
	
	public  void COL_Init();

    public  void COL_LoginView();
    public  void COL_CloseLoginView();
    public  void COL_LoninCheck(LoginCheckInfo logininfo);

    public  void COL_Register(LoginCheckInfo logininfo);
    
    public  void COL_LoginOut();
	public  void COL_EnterCenter();
	public  void COL_SubmitBuy(PayParam payparam);
	public  void COL_SubmitOrder(OrderParam orderparam);
	public  void COL_OpenBBS();
	public  void COL_OpenUserReflect();
	public  void COL_Destory();
	
	public  void COL_GamePause();
	public  void COL_Resume();

}
