/*
 * Tests the notice channel between the game's native side and the DK SDK. Notices enter as JSON
 * through JavaLogic.cToJavaCallBack. Some are relayed through an AndroidDKActivity that the
 * launcher starts, and replies come back as javaToCCallBack lines logged under "game". relay()
 * takes the next started intent, checks its target and CommandType, and creates that activity,
 * after which the SDK call and reply are expected. DkPlatform's signIn and setPaid fix what the
 * SDK answers, and the shared singletons LoginCheckInfo, PayParam and OrderParam carry data
 * between steps.
 */
package talvirex.sdk.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talvirex.pinball.dk.PinballDKTest.log;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.duoku.platform.DkPlatform;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvirex.pinball.dk.Pinball_DK;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformDKTest {

	private ActivityController<Pinball_DK> controller;
	private Pinball_DK activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Pinball_DK.class).setup();
		activity = controller.get();
		// Clearing after setup drops the launcher's start-up lines, so exact list comparisons see
		// only the test's own traffic.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	/** Builds the relay from the intent that the app started, asserting the command it carries. */
	private AndroidDKActivity relay(int commandType) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidDKActivity.class.getName(), started.getComponent().getClassName());
		// getIntExtra defaults to 0, so a missing CommandType fails against any nonzero expected
		// type.
		assertEquals(commandType, started.getIntExtra("CommandType", 0));
		return Robolectric.buildActivity(AndroidDKActivity.class, started).create().get();
	}

	@Test
	public void initNoticeIsAnsweredWithSuccess() {
		// An init notice is answered directly with code 0, with no relay started.
		JavaLogic.cToJavaCallBack("{\"notifyType\":1,\"notifyCode\":0}");
		assertEquals(List.of("javaToCCallBack {\"notifyType\":1,\"notifyCode\":0}"), log("game"));
	}

	@Test
	public void loginSendsTheAccountOrClosesTheLoginView() {
		// With an account signed in, the login relay must store the uid and session id in
		// LoginCheckInfo and send them as SetLoginCheckInfo. It must then report type 3 and finish
		// itself.
		DkPlatform.getInstance().signIn("u42", "s42");
		JavaLogic.cToJavaCallBack("{\"notifyType\":2,\"notifyCode\":-1}");
		assertTrue(relay(2).isFinishing());
		assertEquals("u42", LoginCheckInfo.share().userId);
		assertEquals("s42", LoginCheckInfo.share().token);
		assertEquals(List.of("SetLoginCheckInfo {\"userId\":\"u42\",\"token\":\"s42\"}",
				"javaToCCallBack {\"notifyType\":3,\"notifyCode\":-1}"), log("game"));

		ShadowLog.clear();
		// dkLogout clears the account, so the next login answers closed. The game then expects
		// type 4 with code 0 instead of account data.
		DkPlatform.getInstance().dkLogout(activity);
		JavaLogic.cToJavaCallBack("{\"notifyType\":2,\"notifyCode\":-1}");
		relay(2);
		assertEquals(List.of("javaToCCallBack {\"notifyType\":4,\"notifyCode\":0}"), log("game"));
	}

	@Test
	public void payCreatesAnOrderAndReportsItsResult() {
		PayParam pay = PayParam.share();
		pay.productName = "Gold";
		pay.productId = "p1";
		pay.amount = 3;
		pay.unitPrice = 4.3f;
		pay.totalMoney = 12.9f;
		// SetPayParam must log the parameters as JSON and reply with type 257 and code -1.
		JavaLogic.SetPayParam(pay);
		assertEquals(List.of("SetPayParam " + pay.toJsonStr(),
				"javaToCCallBack {\"notifyType\":257,\"notifyCode\":-1}"), log("game"));

		// Code 1 on type 257 must start no relay, while code 0 below starts the payment relay with
		// command 258.
		JavaLogic.cToJavaCallBack("{\"notifyType\":257,\"notifyCode\":1}");
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowLog.clear();
		JavaLogic.cToJavaCallBack("{\"notifyType\":257,\"notifyCode\":0}");
		String orderId = OrderParam.share().payOrderId;
		assertTrue(relay(258).isFinishing());
		// The coin count drops the fraction, so 12.9 gives 12. The order id is also passed as the
		// extra field. With no payment set, the reply carries code 1.
		assertTrue(log("DkPlatform").contains("dkUniPayForCoin ratio=10 product=Gold order=" + orderId
				+ " coins=12 extra=" + orderId + " paid=false"));
		assertTrue(log("game").contains("javaToCCallBack {\"notifyType\":258,\"notifyCode\":1}"));

		ShadowLog.clear();
		// Once DkPlatform answers paid, the same flow must report code 0.
		DkPlatform.getInstance().setPaid(true);
		JavaLogic.cToJavaCallBack("{\"notifyType\":257,\"notifyCode\":0}");
		relay(258);
		assertTrue(log("game").contains("javaToCCallBack {\"notifyType\":258,\"notifyCode\":0}"));
	}

	@Test
	public void userCenterOpensTheAccountCentre() {
		// Type 513 relays to the SDK's account manager.
		JavaLogic.cToJavaCallBack("{\"notifyType\":513,\"notifyCode\":-1}");
		assertTrue(relay(513).isFinishing());
		assertTrue(log("DkPlatform").contains("dkAccountManager opened"));
	}

	@Test
	public void logoutIsReportedOnceOnTheNextResume() {
		// Logout through relay 769 logs dkLogout but sends nothing to the game at once. The report
		// is expected on the launcher's next resume, and a second resume must not repeat it.
		JavaLogic.cToJavaCallBack("{\"notifyType\":769,\"notifyCode\":-1}");
		assertTrue(relay(769).isFinishing());
		assertTrue(log("DkPlatform").contains("dkLogout"));
		assertTrue(log("game").isEmpty());

		controller.pause().resume();
		assertEquals(List.of("javaToCCallBack {\"notifyType\":769,\"notifyCode\":0}"), log("game"));
		ShadowLog.clear();
		controller.pause().resume();
		assertTrue(log("game").isEmpty());
	}

	@Test
	public void sharedDataRoundTripsThroughJson() {
		LoginCheckInfo.share().InitLoginCheckInfo("{\"userId\":\"u7\",\"token\":\"t7\"}");
		assertEquals("u7", LoginCheckInfo.share().userId);
		assertEquals("t7", LoginCheckInfo.share().token);

		PayParam pay = PayParam.share();
		pay.productName = "Gem";
		pay.totalMoney = 6.5f;
		pay.cardInfo.cardNo = "c1";
		// Serialises the object, blanks its fields, then parses the JSON back. The restored
		// values, including the nested cardInfo, must therefore come from the JSON, and no key may
		// mention gson.
		String json = pay.toJsonStr();
		pay.productName = "";
		pay.totalMoney = 0;
		pay.cardInfo.cardNo = "";
		pay.InitPayParamFormJson(json);
		assertEquals("Gem", pay.productName);
		assertEquals(6.5f, pay.totalMoney, 0);
		assertEquals("c1", pay.cardInfo.cardNo);
		assertFalse(json.contains("gson"));

		OrderParam order = OrderParam.share();
		order.productName = "Gem";
		order.amount = 2;
		// Parsing OrderParam resets fields missing from the JSON to an empty string or zero, so
		// earlier values do not survive.
		order.InitPayParamFormJson("{\"payOrderId\":\"9\"}");
		assertEquals("9", order.payOrderId);
		assertEquals("", order.productName);
		assertEquals(0, order.amount);
		assertEquals(0f, order.totalMoney, 0);

		// createNotify must carry the channel code and target flag that the launcher set.
		JsonObject settings = JsonParser.parseString(TalvirexSDKBaseInfo.share().createNotify()).getAsJsonObject();
		assertEquals("DK", settings.get("cp_channel_code").getAsString());
		assertTrue(settings.get("is_target_android").getAsBoolean());
	}

	@Test
	public void noticesThatAreOnlyLoggedStartNothing() {
		// Register, connection-create, connection-timeout and an unknown type 99 must start no
		// relay and send nothing to the game.
		for (int type : new int[] {CallBackNotify.ANDROID_NOTIFY_TYPE_REGIST,
				CallBackNotify.ANDROID_NOTIFY_TYPE_CONNECTION_CREATE,
				CallBackNotify.ANDROID_NOTIFY_TYPE_CONNECTION_TIMEOUT, 99}) {
			JavaLogic.cToJavaCallBack(new CallBackNotify(type, CallBackNotify.ANDROID_NOTIFY_CODE_SUCC).ToJsonString());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(log("game").isEmpty());
	}
}
