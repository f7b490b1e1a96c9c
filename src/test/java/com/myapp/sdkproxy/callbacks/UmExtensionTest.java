/*
 * Checks that the UM extension passes SdkManager's calls on to UMConfigure and MobclickAgent,
 * reading what those classes recorded in static fields. setUp resets the SDK and those records,
 * builds UM, calls its init with the application and adds it to the extension list. UM is
 * therefore the only extension hearing the dispatched hooks. Payments go through a BillingClient
 * whose test hooks decide which products exist and can be bought.
 */
package com.myapp.sdkproxy.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.support.sdk.ext.UM;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The UM extension, registered as initExtensions registers it, hearing SdkManager's calls. */
@RunWith(RobolectricTestRunner.class)
public class UmExtensionTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Reset must run before UM is added, because it clears the extension list.
		SdkTestSupport.reset();
		UMConfigure.reset();
		MobclickAgent.reset();
		BillingClient.resetTestHooks();
		UM um = new UM();
		// init with the application is expected to pre-initialize Umeng, which the first assertion
		// checks.
		um.init(app);
		SdkTestSupport.extensions().add(um);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void umForwardsTheGamesCallsToUmeng() throws Exception {
		assertEquals("demo-umeng-appkey myapp", UMConfigure.preInitAppKey + " " + UMConfigure.preInitChannel);
		SdkManager.onCreate(activity);
		SdkTestSupport.waitFor(() -> SdkManager.initialized);
		// The full Umeng init happens only after onCreate and is given the activity, not the
		// application.
		assertSame(activity, UMConfigure.initContext);
		assertEquals("demo-umeng-appkey myapp", UMConfigure.initAppKey + " " + UMConfigure.initChannel);
		assertEquals(MobclickAgent.PageMode.MANUAL, MobclickAgent.pageMode);

		SdkManager.onResume(activity);
		SdkManager.onPause(activity);
		// The property string becomes a one-entry map under the key data, shown as {data=5}.
		SdkManager.logEvent("level_up", "5");
		assertEquals("[" + activity + "] [" + activity + "]", MobclickAgent.resumedContexts + " " + MobclickAgent.pausedContexts);
		assertEquals("{data=5}", event("level_up").toString());

		// Agreeing to privacy through SdkProxy reaches UM and sets Umeng's policy flag.
		SdkProxy.onAgreePrivacy(activity);
		assertTrue(UMConfigure.policyGranted);
		SdkManager.onDestroy();
		// The kill call gets the application context passed to init, not the activity.
		assertEquals("[" + app + "]", MobclickAgent.killProcessContexts.toString());
	}

	@Test
	public void onlyAPaidResultIsReportedWithItsAmountInYuan() throws Exception {
		SdkManager.onCreate(activity);
		SdkTestSupport.waitFor(() -> SdkManager.initialized);
		final List<String> heard = new ArrayList<>();
		OnPayListener listener = new OnPayListener() {
			@Override
			public void onPaySuccess() {
				heard.add("success");
			}

			@Override
			public void onPayFailure(int code, String message) {
				heard.add("failure");
			}

			@Override
			public void onPayCanceled() {
				heard.add("canceled");
			}
		};
		// Pay id 2 ends in failure and must produce no um_plus_game_pay event.
		SdkManager.payOrder(activity, "2", "", "", 0, listener);
		ShadowLooper.idleMainLooper();
		assertEquals(null, event("um_plus_game_pay"));

		// After a product is registered and allowed, pay id 1 succeeds.
		BillingClient.addTestProduct("coins_100", "100 Coins", "A bag of coins", 990000L, "USD", "$0.99");
		BillingClient.allowTestPurchase("coins_100");
		SdkManager.payOrder(activity, "1", "", "", 0, listener);
		ShadowLooper.idleMainLooper();

		assertEquals("[failure, success]", heard.toString());
		Map<String, Object> pay = event("um_plus_game_pay");
		// game_cash is 6.0, not the product's 0.99 price, so the reported amount does not come
		// from the billing product.
		assertEquals(6.0, (Double) pay.get("game_cash"), 0);
		assertEquals("001", pay.get("game_item"));
	}

	/**
	 * Returns the first recorded event with that id, or null when none was logged.
	 */
	private static Map<String, Object> event(String id) {
		for (Map.Entry<String, Map<String, Object>> event : MobclickAgent.events) {
			if (event.getKey().equals(id)) {
				return event.getValue();
			}
		}
		return null;
	}
}
