/*
 * Holds one process-wide set of payment parameters and converts it to and from JSON with Gson. The
 * parameters are the role, product, amount, prices and card details. share creates the single
 * instance on first use with empty strings and zero values. InitPayParamFormJson parses JSON into
 * a temporary object and copies its fields onto that shared instance, whichever object the method
 * is called on. toJsonStr serializes the instance without the transient Gson field.
 */
package talvirex.sdk.android.framework;

import com.google.gson.Gson;

public class PayParam {
	
	
	private PayParam(){
		roleId = "";
		amount = 0;
		productName = "";
		serverCode = "";
		productId= "";
		unitPrice = 0.0f;
		totalMoney = 0.0f;
		cardInfo = new CardInfo();
		gson = new Gson();
	}
	
	public  static PayParam share(){
		if(instance==null)
			instance = new PayParam();
		return instance;
	}
	
	public void InitPayParamFormJson(String jsonStr)
	{
		// Gson builds p through the private constructor, so fields missing from the JSON keep its
		// empty or zero defaults, and those defaults overwrite the shared values.
		PayParam p = gson.fromJson(jsonStr, PayParam.class);
		PayParam instance1 = PayParam.share();
		instance1.roleId  = p.roleId;
		instance1.amount = p.amount;
		instance1.productName = p.productName;
		instance1.serverCode = p.serverCode;
		instance1.productId = p.productId;
		instance1.unitPrice = p.unitPrice;
		instance1.totalMoney = p.totalMoney;
		// The parsed CardInfo object itself is assigned, so the shared instance and p refer to the
		// same one.
		instance1.cardInfo = p.cardInfo;			
	}
	
	public String toJsonStr()
	{
		// Prints the JSON to standard output, then serializes again for the return value.
		System.out.println("toString:" + gson.toJson(this));
		return gson.toJson(this);
	}
	
	private static PayParam instance = null;
	/**
	 * Transient, so Gson skips it both when writing and when reading.
	 */
	public transient Gson gson = null;	
	
	/**
	 * Card type for CardInfo; new CardInfo objects start as Card_Type_Unknown.
	 */
	enum Card_Type{
		   Card_Type_Unknown,//未知
		   Card_Type_CM,//中国移动
		   Card_Type_CU,// 中国联通
		   Card_Type_CT, // 中国电信
		};
		
		/**
		 * Card details nested in PayParam; the constructor sets every string to empty.
		 */
		public class CardInfo {
			public CardInfo()
			{
				cardType = Card_Type.Card_Type_Unknown;
				cardValue = "";
				cardNo = "";
				cardPassword = "";
				Reserved = "";
			}
			public Card_Type cardType;
			public String cardValue;
			public String cardNo;
			public String cardPassword;
			public String Reserved;//*保留字段*/
		};
		
	public String roleId;
	public int amount;
	public String productName;
	public String serverCode;
	public String productId;//* 商品ID*/
	public float unitPrice;//*商品单价*/
	public float totalMoney;//*商品总金额*/
	public CardInfo cardInfo;
}
