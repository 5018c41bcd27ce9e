/*
 * Singleton order record filled from native JSON. InitPayParamFormJson copies each parsed field
 * into this instance. The Gson helper is transient, so it is neither written to nor read from the
 * JSON.
 */
package talvirex.sdk.android.framework;

import com.google.gson.Gson;

public class OrderParam {

	private static OrderParam instance = null;
    public String payOrderId = "";
    public String roleId = "";
    public String serverCode = "";
    public String productId = "";
    public String productName = "";
    public int amount = 0;
    public float unitPrice = 0.0f;
    public float totalMoney = 0.0f;
    
	public transient Gson gson = new Gson();
	
	private OrderParam() {

	};
	
	public static OrderParam share()
	{
		if(instance == null)
		{
			instance = new OrderParam();
		}
		return instance;
	}
	
	/**
	 * Fields absent from the JSON keep the parsed object's defaults of empty strings and zeros.
	 * totalMoney is a float, which AndroidDKActivity truncates to an int coin count.
	 */
	public void InitPayParamFormJson(String jsonStr)
	{
		OrderParam obj = gson.fromJson(jsonStr, OrderParam.class);
		
		payOrderId = obj.payOrderId;
		roleId = obj.roleId;
		serverCode = obj.serverCode;
		productId = obj.productId;
		productName = obj.productName;
		amount = obj.amount;
		unitPrice = obj.unitPrice;
		totalMoney = obj.totalMoney;
	}
	

}
