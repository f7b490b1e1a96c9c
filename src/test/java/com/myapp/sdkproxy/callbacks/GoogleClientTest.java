/*
 * Drives the Google client, SdkManager.sdkClient, under Robolectric through SdkManager: banner,
 * interstitial, reward video and app-open ads, Play Billing purchases through BillingClient test
 * hooks, and the exit dialog. Ad loads and shows run on the main looper, so tests advance
 * simulated time with idleFor. Backend pay reports arrive on other threads and are polled with
 * SdkTestSupport.waitFor. setUp clears the static state Ads and Pay keep, resets the billing hooks
 * and reruns the client's onCreate with the application before building an activity; create then
 * runs SdkManager.onCreate and waits for init. Listener callbacks land in heard as "name event"
 * strings, so their order is checked in one assertion.
 */
package com.myapp.sdkproxy.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.cylaza.sdk.Ads;
import com.cylaza.sdk.AppOpenManager;
import com.cylaza.sdk.Pay;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayPoint;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** The Google client (AdMob and Play Billing stand-ins) as MyApplication makes it and SdkManager drives it. */
@RunWith(RobolectricTestRunner.class)
public class GoogleClientTest {
	/**
	 * Filled by the listeners that listener and payListener build, in the order their callbacks
	 * fire.
	 */
	private final List<String> heard = new ArrayList<>();
	private ActivityController<Activity> controller;
	private Activity activity;
	private SdkTestSupport.Recorder extension;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		// Ads and Pay keep static state between tests: a new Ads made as MyApplication makes it.
		SdkTestSupport.set(Ads.class, "_instance", null);
		((Map<?, ?>) SdkTestSupport.get(Pay.class, "productDetails")).clear();
		BillingClient.resetTestHooks();
		// Re-creating the client after Ads' singleton was cleared gives each test fresh ad
		// objects.
		SdkManager.sdkClient.onCreate(RuntimeEnvironment.getApplication());
		extension = SdkTestSupport.recordExtension();
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
	}

	private void create() throws Exception {
		SdkManager.onCreate(activity);
		SdkTestSupport.waitFor(() -> SdkManager.initialized);
	}

	private static void idleFor(long ms) {
		// Runs main-looper tasks due within ms of simulated time. idleFor(0) runs only what is
		// already due, which is enough for posted show and hide calls; the tests give ad loads
		// 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Reads a field declared on owner's own class, not on its superclasses, by reflection. The
	 * tests use it to inspect Ads and AppOpenManager internals.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void bannerLoadsAfterCreateAndShowHideDestroySetItsVisibility() throws Exception {
		create();
		SdkManager.loadBannerAd(activity, AdPosition.BOTTOM, listener("banner"));
		// Right after the call the banner is not loaded yet, since the load finishes on a later
		// looper pass.
		assertTrue(!SdkManager.isBannerAdLoaded(activity));
		idleFor(1000);

		assertEquals("[banner loaded]", heard.toString());
		assertTrue(SdkManager.isBannerAdLoaded(activity));
		View banner = activity.findViewById(activity.getResources().getIdentifier("banner_ad_container", "id", activity.getPackageName()));
		// A loaded banner starts INVISIBLE. Show, hide and destroy then set it to VISIBLE,
		// INVISIBLE and GONE.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		SdkManager.showBannerAd(activity, AdPosition.BOTTOM);
		idleFor(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		SdkManager.hideBannerAd(activity);
		idleFor(0);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		SdkManager.destroyBannerAd(activity);
		idleFor(0);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void aDestroyedBannerIsNotLoadedAndShowingItThrowsNothing() throws Exception {
		create();
		SdkManager.loadBannerAd(activity, AdPosition.BOTTOM, null);
		idleFor(1000);
		// destroy must make isBannerAdLoaded false at once, without idling. Showing afterwards
		// only has to throw nothing.
		SdkManager.destroyBannerAd(activity);
		assertFalse(SdkManager.isBannerAdLoaded(activity));
		SdkManager.showBanner(activity);
		idleFor(0);
	}

	/** Loads and shows a banner in the current activity, which must then hold a visible banner frame. */
	private void assertABannerLoadedAndShownIsVisible() {
		SdkManager.loadBannerAd(activity, AdPosition.BOTTOM, null);
		idleFor(1000);
		SdkManager.showBanner(activity);
		idleFor(0);
		View banner = activity.findViewById(activity.getResources().getIdentifier("banner_ad_container", "id", activity.getPackageName()));
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void afterTheActivityIsDestroyedAndMadeAnewTheBannerShowsInTheNewOne() throws Exception {
		create();
		SdkManager.loadBannerAd(activity, AdPosition.BOTTOM, null);
		idleFor(1000);
		// Here the old activity is destroyed, and SdkManager.onDestroy called, before the new one
		// exists. The banner must then load and show in the new activity's view tree.
		controller.pause().stop().destroy();
		SdkManager.onDestroy();
		idleFor(0);

		activity = Robolectric.buildActivity(Activity.class).setup().get();
		create();
		assertABannerLoadedAndShownIsVisible();
	}

	@Test
	public void whenTheNewActivityStartsBeforeTheOldOneIsDestroyedTheBannerShowsInTheNewOne() throws Exception {
		create();
		ActivityController<Activity> old = controller;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		create();
		old.pause().stop().destroy();
		SdkManager.onDestroy();

		assertABannerLoadedAndShownIsVisible();
	}

	@Test
	public void aNullRegisteredListenerIsLeftOutOfTheRewardVideoEvents() throws Exception {
		create();
		SdkManager.loadRewardVideoAd(activity, listener("game"));
		// A null listener registered next to a real one must not break delivery. Hearing "game
		// closed" shows the ad ran through to dismissal.
		SdkManager.addRewardVideoAdListener(activity, null);
		idleFor(1000);
		SdkManager.showRewardVideoAdIfReady(activity);
		idleFor(0);
		assertTrue(heard.contains("game closed"));
	}

	@Test
	public void interstitialAndRewardVideoLoadShowRewardAndReloadAfterDismissal() throws Exception {
		create();
		SdkManager.loadInterstitialAd(activity, listener("interstitial"));
		SdkManager.loadRewardVideoAd(activity, listener("game"));
		SdkManager.addRewardVideoAdListener(activity, listener("added"));
		idleFor(1000);
		assertTrue(SdkManager.isInterstitialAdReady(activity) && SdkManager.isRewardVideoAdReady(activity));

		SdkManager.showInterstitialAd(activity);
		idleFor(0);
		SdkManager.showRewardVideoAdIfReady(activity);
		idleFor(0);
		// Each ad's listeners hear opened, then rewarded, then closed. The listener added with
		// addRewardVideoAdListener hears every event right after the loading listener. The reward
		// is "reward" with 1.0.
		assertEquals("[interstitial loaded, game loaded, added loaded, interstitial opened, interstitial closed,"
				+ " game opened, added opened, game rewarded reward 1.0, added rewarded reward 1.0,"
				+ " game closed, added closed]", heard.toString());
		assertTrue(extension.heard.contains("interstitialOpened") && extension.heard.contains("rewardVideoClosed"));

		heard.clear();
		// After dismissal both ads reload within 3000 ms of looper time and notify the same
		// listeners again.
		idleFor(3000);
		assertEquals("[interstitial loaded, game loaded, added loaded]", heard.toString());
		assertTrue(SdkManager.sdkClient.isInterstitialAdLoaded(activity) && SdkManager.sdkClient.isRewardVideoAdLoaded(activity));
	}

	@Test
	public void aFailedInterstitialLoadIsToldAndTriedAgain() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager network = shadowOf(connectivity);
		NetworkInfo connected = connectivity.getActiveNetworkInfo();
		// With no active network the interstitial load fails with network error code 2. Restoring
		// the network and idling 30 s lets the retry succeed.
		network.setActiveNetworkInfo(null);
		create();
		SdkManager.loadInterstitialAd(activity, listener("interstitial"));
		idleFor(1000);
		assertEquals("[interstitial failed AdError 2 (com.google.android.gms.ads): Network error]", heard.toString());

		network.setActiveNetworkInfo(connected);
		idleFor(30000);
		assertTrue(SdkManager.isInterstitialAdReady(activity));
	}

	@Test
	public void anAppOpenAdThatFailsToShowIsDroppedAndANewOneFetched() throws Exception {
		// Ads.GET returns the instance that setUp's onCreate made. idleFor(0) lets its app-open
		// manager fetch the first ad.
		AppOpenManager manager = (AppOpenManager) field(Ads.GET(), "appOpenManager");
		idleFor(0);
		Object fetched = field(manager, "appOpenAd");
		// With no activity on screen the show fails.
		controller.pause().stop().destroy();
		manager.showAdIfAvailable();
		idleFor(0);
		// A failed show drops the old ad and fetches a new one, so the field is set again but
		// holds a different object.
		assertNotNull(field(manager, "appOpenAd"));
		assertNotSame(fetched, field(manager, "appOpenAd"));
	}

	@Test
	public void appOpenAdIsFetchedAtFirstStartAndShownOnReturnToForeground() throws Exception {
		Object manager = field(Ads.GET(), "appOpenManager");
		idleFor(0);
		Object fetched = field(manager, "appOpenAd");
		assertNotNull(fetched);

		// Stopping and then restarting the activity stands for leaving and returning to the
		// foreground, which triggers the show.
		controller.pause().stop();
		controller.restart().resume();
		idleFor(0);
		// Shown, dismissed (which drops it) and a new one fetched.
		assertNotNull(field(manager, "appOpenAd"));
		assertNotSame(fetched, field(manager, "appOpenAd"));
		// isShowingAd is read as a static field of the manager's class, and it must be false again
		// after dismissal.
		assertTrue(!(Boolean) SdkTestSupport.get(manager.getClass(), "isShowingAd"));
	}

	@Test
	public void payIsRefusedUnpaidAndReportedToTheBackend() throws Exception {
		create();
		// With no test product registered, billing has nothing to sell. The game hears -1 "product
		// err", a toast is shown and the backend gets result code 100099.
		SdkManager.payOrder(activity, "1", "", "", 0, payListener());
		idleFor(0);

		assertEquals("[failure -1 product err]", heard.toString());
		assertEquals("Not available for purchase", ShadowToast.getTextOfLatestToast());
		SdkTestSupport.waitFor(() -> payEvent() != null);
		assertEquals("100099", payEvent().getJSONObject("params").getString("result_code"));
	}

	@Test
	public void aTestMadeProductIsLocalizedPaidAndConsumed() throws Exception {
		// Prices are given in micros, so 990000 is 0.99. allowTestPurchase lets the billing flow
		// succeed, and pay id "1" resolves to coins_100.
		BillingClient.addTestProduct("coins_100", "100 Coins", "A bag of coins", 990000L, "USD", "$0.99");
		BillingClient.allowTestPurchase("coins_100");
		create();

		PayPoint point = SdkManager.findPayPoint("1");
		assertEquals("100 Coins $0.99 USD", point.getLocalizedName() + " " + point.getLocalizedPriceString()
				+ " " + point.getIsoCurrencyCode());
		SdkManager.payOrder(activity, "1", "", "", 0, payListener());
		idleFor(0);

		assertEquals("[success]", heard.toString());
		assertEquals("[token-coins_100-1]", BillingClient.getConsumedTestTokens().toString());
		SdkTestSupport.waitFor(() -> payEvent() != null);
		assertEquals("100000", payEvent().getJSONObject("params").getString("result_code"));
	}

	@Test
	public void checkedPayReachesBillingUnpaidUntilATestAllowsThePurchase() throws Exception {
		BillingClient.addTestProduct("coins_100", "100 Coins", "A bag of coins", 990000L, "USD", "$0.99");
		create();
		// Without allowTestPurchase the billing flow fails with code 4. After allowing it,
		// payPoint with the same id succeeds, so both checked calls reach billing.
		SdkManager.pay(activity, "1", payListener());
		idleFor(0);
		BillingClient.allowTestPurchase("coins_100");
		SdkManager.payPoint(activity, "1", "", payListener());
		idleFor(0);

		assertEquals("[failure 4 launchBillingFlow fail, success]", heard.toString());
	}

	@Test
	public void exitShowsTheConfirmDialogAndTheGameHearsTheButton() throws Exception {
		SdkManager.exit(activity, new OnExitListener() {
			@Override
			public void onExitConfirm() {
				heard.add("confirm");
			}

			@Override
			public void onExitCancel() {
				heard.add("cancel");
			}
		});
		idleFor(0);
		// Pressing the positive button must call onExitConfirm and tell extensions "exit".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);

		assertEquals("[confirm]", heard.toString());
		assertTrue(extension.heard.contains("exit"));
	}

	/**
	 * Returns the first onPay event recorded for this run's session, or null while none has
	 * arrived. The session filter skips reports from other tests.
	 */
	private JSONObject payEvent() throws Exception {
		for (JSONObject event : SdkTestSupport.backend().events()) {
			if ("onPay".equals(event.optString("event")) && SdkManager.sessionId.equals(event.optString("session"))) {
				return event;
			}
		}
		return null;
	}

	private OnPayListener payListener() {
		return new OnPayListener() {
			@Override
			public void onPaySuccess() {
				heard.add("success");
			}

			@Override
			public void onPayFailure(int code, String message) {
				heard.add("failure " + code + " " + message);
			}

			@Override
			public void onPayCanceled() {
				heard.add("canceled");
			}
		};
	}

	/**
	 * Logs loaded, failed, opened, rewarded and closed under name. Opening, started, completed and
	 * leaving-application are ignored, so they never appear in heard.
	 */
	private OnAdListener listener(final String name) {
		return new OnAdListener() {
			@Override
			public void onAdLoaded() {
				heard.add(name + " loaded");
			}

			@Override
			public void onAdFailed(String msg) {
				heard.add(name + " failed " + msg);
			}

			@Override
			public void onAdOpening() {
			}

			@Override
			public void onAdOpened() {
				heard.add(name + " opened");
			}

			@Override
			public void onAdStarted() {
			}

			@Override
			public void onAdCompleted() {
			}

			@Override
			public void onAdRewarded(String type, float unit) {
				heard.add(name + " rewarded " + type + " " + unit);
			}

			@Override
			public void onAdLeavingApplication() {
			}

			@Override
			public void onAdClosed() {
				heard.add(name + " closed");
			}
		};
	}
}
