package com.myapp.sdkproxy.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Pay points, pay, checked pay, the test-mode dialog, result reports and subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final List<String> heard = new ArrayList<>();
	/**
	 * Logs "success", "code message" or "canceled".
	 */
	private final OnPayListener game = new OnPayListener() {
		@Override
		public void onPaySuccess() {
			heard.add("success");
		}

		@Override
		public void onPayFailure(int code, String message) {
			heard.add(code + " " + message);
		}

		@Override
		public void onPayCanceled() {
			heard.add("canceled");
		}
	};
	private Activity activity;
	private RecordingClient client;
	private SdkTestSupport.Recorder extension;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		client = new RecordingClient();
		SdkManager.setSdkClient(client);
		extension = SdkTestSupport.recordExtension();
	}

	/** This test's onPay events for payId that the backend stand-in has recorded, once they arrive. */
	private List<JSONObject> payEvents(final String payId, int count) throws Exception {
		// The list is cleared and rebuilt on every poll, since waitFor calls the lambda again
		// until count matching events exist. Only events from this session are counted.
		final List<JSONObject> found = new ArrayList<>();
		SdkTestSupport.waitFor(() -> {
			found.clear();
			for (JSONObject event : SdkTestSupport.backend().events()) {
				JSONObject params = event.getJSONObject("params");
				if ("onPay".equals(event.getString("event")) && payId.equals(params.getString("payId"))
						&& SdkManager.sessionId.equals(event.getString("session"))) {
					found.add(params);
				}
			}
			return found.size() >= count;
		});
		return found;
	}

	@Test
	public void payPointsComeFromTheConfigLocalizedByTheClient() {
		PayPoint[] points = SdkManager.getPayPoints();
		assertEquals(2, points.length);
		assertEquals("001 100金币 600 $0.99", points[0].getCode() + " " + points[0].getName() + " " + points[0].getPrice() + " " + points[0].getLocalizedPriceString());
		assertEquals("002", SdkManager.findPayPoint("2").getCode());
		assertNull(SdkManager.findPayPoint("9"));
		// With no client, the price string comes from SdkManager's own formatting.
		SdkManager.setSdkClient(null);
		assertEquals("28.00元", SdkManager.findPayPoint("2").getLocalizedPriceString());
	}

	@Test
	public void paidOrderReachesGameExtensionsAndBackend() throws Exception {
		SdkManager.payWithDescription(activity, "1", "", 0, game);

		assertEquals("[pay 1]", client.calls.toString());
		assertEquals("001 100金币 600 获得100金币", client.order.getCode() + " " + client.order.getName() + " " + client.order.getAmount() + " " + client.order.getDesc());
		assertEquals("[success]", heard.toString());
		// Extensions hear the pay request first and then its result, with code 0. The backend
		// report carries 100000 for success together with the order.
		assertEquals("pay 1 001 600", extension.heard.get(0));
		assertEquals("payResult 1 0 支付成功", extension.heard.get(1));
		JSONObject report = payEvents("1", 1).get(0);
		assertEquals("100000", report.getString("result_code"));
		assertEquals("600", new JSONObject(report.getString("order")).getString("amount"));
	}

	@Test
	public void unknownPayIdOrdersWhatTheGameGives() {
		// payResult 1 makes the client cancel. The unknown id "77" makes SdkManager build the
		// order from the given name and amount. Extensions see the cancel as -1.
		client.payResult = 1;
		SdkManager.payOrder(activity, "77", "", "Sword", 300, game);
		assertEquals("77 Sword 300 获得Sword", client.order.getCode() + " " + client.order.getName() + " " + client.order.getAmount() + " " + client.order.getDesc());
		assertEquals("[canceled]", heard.toString());
		assertEquals("payResult 77 -1 用户取消", extension.heard.get(1));
	}

	@Test
	public void defaultClientAnswersUnpaid() throws Exception {
		// A bare ISdkClient's default methods answer failure. Pay gives -1, while subscribe and
		// unsubscribe wrap it as 100099 with "[-1]" before the message. Two backend reports for id
		// "2" are awaited.
		SdkManager.setSdkClient(new ISdkClient() {
		});
		SdkManager.payById(activity, "2", game);
		SdkManager.subscribe(activity, "2", "", "", 0, game);
		SdkManager.unsubscribe(activity, "2", "", game);
		assertEquals("[-1 no pay provider, 100099 [-1]no pay provider, 100099 [-1]no pay provider]", heard.toString());
		assertEquals("100099", payEvents("2", 2).get(0).getString("result_code"));
	}

	@Test
	public void checkedPayIsRefusedWithoutProviderAndGoesToTheClientWithOne() {
		// Checked pay is refused while the config provider is unset or empty. The client is not
		// called, and the game hears 100099.
		SdkManager.pay(activity, "1", game);
		SdkManager.setConfigValue("provider", "");
		SdkManager.pay(activity, "1", game);
		assertEquals("[100099 非法计费请求！, 100099 非法计费请求！]", heard.toString());
		assertTrue(client.calls.isEmpty());
		heard.clear();

		SdkManager.setConfigValue("provider", "test");
		client.payResult = 7;
		// With provider "test", payPoint goes to check_pay with the code C5 it was given, and the
		// client's code 7 passes through unchanged.
		SdkManager.payPoint(activity, "5", "C5", game);
		assertEquals("[check_pay 5]", client.calls.toString());
		assertEquals("C5", client.order.getCode());
		assertEquals("7 declined", heard.get(0));
		assertEquals("payResult 5 7 declined", extension.heard.get(0));

		SdkManager.setSdkClient(null);
		SdkManager.pay(activity, "1", game);
		assertEquals("100099 非法计费请求！", heard.get(1));
	}

	@Test
	public void testModeDialogAnswersWithTheButtonPressed() {
		PayOrder order = new PayOrder("X1", "Gem", 150, "", "");
		// The test-mode dialog names the pay point for a known id. For an unknown id it shows the
		// order amount with two decimals, so 150 becomes 1.50. Positive means success, negative
		// means failure -1, and cancel means canceled.
		SdkManager.payWithOrder(activity, "1", order, game);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().contains("100金币"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		SdkManager.payWithOrder(activity, "x", order, game);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString().contains("1.50元"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		SdkManager.payWithOrder(activity, "x", order, game);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// The cancel answer is posted, so the looper must run before the final check.
		ShadowLooper.idleMainLooper();
		assertEquals("[success, -1 failed, canceled]", heard.toString());
	}

	@Test
	public void payWithChannelReportsPaddedCodeAndResult() throws Exception {
		// payWithChannel reports straight to the backend. Code "7" is zero-padded to "007", true
		// maps to 100000 and false to 100099, and the provider is the channel.
		SdkManager.payWithChannel(activity, "7", "Gem", 100, "", "google", true, "ok");
		SdkManager.payWithChannel(activity, "7", "Gem", 100, "", "google", false, "no");
		List<JSONObject> reports = payEvents("7", 2);
		assertEquals("007", new JSONObject(reports.get(0).getString("order")).getString("code"));
		// each event is posted from its own thread, so they may arrive in either order
		List<String> codes = new ArrayList<>(java.util.Arrays.asList(reports.get(0).getString("result_code"), reports.get(1).getString("result_code")));
		java.util.Collections.sort(codes);
		assertEquals("[100000, 100099]", codes.toString());
		assertEquals("google", reports.get(0).getString("provider"));
	}

	@Test
	public void subscriptionFailuresAreWrappedAndReported() throws Exception {
		// For subscriptions the client's code 3 is wrapped as 100099, with "[3]" put before the
		// message. Extensions hear nothing from these calls.
		client.payResult = 3;
		SdkManager.subscribe(activity, "2", "", "Month", 0, game);
		SdkManager.checkSubscribe(activity, "2", "", game);
		SdkManager.unsubscribe(activity, "2", "", game);
		assertEquals("[subscribe 2, check_subscribe 2, unsubscribe 2]", client.calls.toString());
		assertEquals("[100099 [3]declined, 100099 [3]declined, 100099 [3]declined]", heard.toString());
		assertEquals("[3]declined", payEvents("2", 1).get(0).getString("result_msg"));
		assertTrue(extension.heard.isEmpty());
	}
}
