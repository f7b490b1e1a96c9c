/*
 * Robolectric tests that put a RecordingClient in place of SdkManager's ad client. They check
 * which loads and shows reach it and which are held back by SdkManager's gates. Each test starts
 * from SdkTestSupport.reset and an empty config, then sets config values, the channel and the
 * private timestamps directly to open or close a gate. Ad events are fired through
 * client.adListener to check that they reach the game's listeners and the extensions.
 */
package com.myapp.sdkproxy.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads through the SDK's gates: demo, ad_state, delay, interval and the reward gap. */
@RunWith(RobolectricTestRunner.class)
public class AdGatesTest {
	private Activity activity;
	private RecordingClient client;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		client = new RecordingClient();
		SdkManager.setSdkClient(client);
		// Starts with no config keys, so only what a test puts in affects the gates.
		SdkManager.config = new JSONObject();
	}

	/**
	 * Records each callback as a short string, e.g. onAdRewarded("coin", 2f) becomes "rewarded
	 * coin 2.0".
	 */
	static class Heard implements OnAdListener {
		final List<String> events = new ArrayList<>();

		public void onAdLoaded() { events.add("loaded"); }
		public void onAdFailed(String msg) { events.add("failed " + msg); }
		public void onAdOpening() { events.add("opening"); }
		public void onAdOpened() { events.add("opened"); }
		public void onAdStarted() { events.add("started"); }
		public void onAdCompleted() { events.add("completed"); }
		public void onAdRewarded(String type, float unit) { events.add("rewarded " + type + " " + unit); }
		public void onAdLeavingApplication() { events.add("leaving"); }
		public void onAdClosed() { events.add("closed"); }
	}

	@Test
	public void adsReachTheClientAndItsEventsReachGameRegisteredListenersAndExtensions() throws Exception {
		SdkTestSupport.Recorder extension = SdkTestSupport.recordExtension();
		Heard game = new Heard();
		Heard registered = new Heard();
		SdkManager.loadRewardVideoAd(activity, game);
		SdkManager.addRewardVideoAdListener(activity, registered);
		// Fires events as the ad client would, through the listener SdkManager last handed it.
		client.adListener.onAdStarted();
		client.adListener.onAdRewarded("coin", 2f);
		client.adListener.onAdClosed();
		assertEquals("[started, rewarded coin 2.0, closed]", game.events.toString());
		// A listener added after the load must hear exactly the same events as the one passed to
		// load.
		assertEquals(game.events, registered.events);
		// Each event reaches extensions as an "event" line with a {"msg":""} body.
		// rewardVideoOpened follows the start and rewardVideoClosed follows the close.
		assertEquals("[event onRewardVideoAdStarted {\"msg\":\"\"}, rewardVideoOpened, event onRewardVideoAdReward {\"msg\":\"\"}, "
				+ "event onRewardVideoAdClosed {\"msg\":\"\"}, rewardVideoClosed]", extension.heard.toString());

		// A null listener is accepted, and the banner open still reaches extensions as
		// bannerOpened.
		SdkManager.loadBannerAd(activity, AdPosition.TOP, null);
		client.adListener.onAdOpened();
		assertTrue(extension.heard.contains("bannerOpened"));
		SdkManager.showBanner(activity);
		SdkManager.hideBannerAd(activity);
		SdkManager.loadInterstitialAd(activity, null);
		SdkManager.showInterstitialAd(activity);
		SdkManager.showFullScreenAd(activity);
		SdkManager.showRewardVideoAdIfReady(activity);
		SdkManager.showFloatAd(activity, 3);
		// With no gate set, every load and show reaches the client once, in call order.
		assertEquals("[loadRewardVideo, loadBanner TOP, showBanner, hideBanner, loadInterstitial, showInterstitial, "
				+ "showFullScreen, showRewardVideo, showFloat 3]", client.calls.toString());
	}

	@Test
	public void demoModeAndAdStateTurnAdsOff() throws Exception {
		// demo "Y" turns all three ready checks off, while "yes" does not count, so the banner
		// reads loaded again.
		SdkManager.setConfigValue("demo", "Y");
		assertFalse(SdkManager.isBannerAdLoaded(activity) || SdkManager.isInterstitialAdReady(activity) || SdkManager.isRewardVideoAdReady(activity));
		SdkManager.setConfigValue("demo", "yes");
		assertTrue(SdkManager.isBannerAdLoaded(activity));

		// Banner 0 turns banners off, while the string "x" and the missing reward key leave
		// interstitial and reward video on.
		SdkManager.config = new JSONObject("{\"ad_state\":{\"banner\":0,\"interstitial\":\"x\"}}");
		assertFalse(SdkManager.isBannerEnabled());
		assertTrue(SdkManager.isInterstitialEnabled() && SdkManager.isRewardVideoEnabled());
		SdkManager.showBanner(activity);
		SdkManager.loadBannerAd(activity, AdPosition.BOTTOM, null);
		// A disabled banner stops both show and load before they reach the client.
		assertTrue(client.calls.isEmpty());
	}

	@Test
	public void delayCountsFromStartAndIntervalFromTheLastShow() throws Exception {
		// delay is in seconds from startTime: 10 blocks right at start, and moving startTime 11000
		// ms back opens both interstitial and full screen.
		SdkTestSupport.set(SdkManager.class, "startTime", System.currentTimeMillis());
		SdkManager.config = new JSONObject("{\"delay\":10}");
		assertFalse(SdkManager.isInterstitialAdReady(activity) || SdkManager.isFullScreenAdReady(activity));
		SdkTestSupport.set(SdkManager.class, "startTime", System.currentTimeMillis() - 11000);
		assertTrue(SdkManager.isInterstitialAdReady(activity) && SdkManager.isFullScreenAdReady(activity));

		SdkManager.showInterstitialAd(activity);
		// The second show, right after the first, falls inside the interval, so the client sees a
		// single call.
		SdkManager.showInterstitialAd(activity);
		assertEquals("[showInterstitial]", client.calls.toString());
		// A last show 29 s back is still too soon under the default interval, while interval 5
		// lets it through, so the default is longer than 29 s.
		SdkManager.lastInterstitialTime -= 29000;
		assertFalse(SdkManager.isInterstitialAdReady(activity));
		SdkManager.config.put("interval", 5);
		assertTrue(SdkManager.isInterstitialAdReady(activity));

		// the shorter default interval: channels starting "cy" for interstitials, exactly "cy" for full screen
		SdkManager.config.remove("interval");
		SdkManager.setChannelId("cy7");
		// Both last shows at 4 s back: cy7 passes for interstitials but not for full screen, and
		// plain "cy" passes both.
		SdkManager.lastInterstitialTime = SdkManager.lastFullScreenTime = System.currentTimeMillis() - 4000;
		assertTrue(SdkManager.isInterstitialAdReady(activity));
		assertFalse(SdkManager.isFullScreenAdReady(activity));
		SdkManager.setChannelId("cy");
		assertTrue(SdkManager.isFullScreenAdReady(activity));
	}

	@Test
	public void rewardVideoKeepsAThreeSecondGap() throws Exception {
		// The first show starts the gap. The second call right after is dropped, and moving the
		// last show 3500 ms back makes the ad ready again.
		SdkManager.showRewardVideoAdIfReady(activity);
		assertFalse(SdkManager.isRewardVideoAdReady(activity));
		SdkManager.showRewardVideoAdIfReady(activity);
		assertEquals("[showRewardVideo]", client.calls.toString());
		SdkTestSupport.set(SdkManager.class, "lastRewardVideoTime", System.currentTimeMillis() - 3500);
		assertTrue(SdkManager.isRewardVideoAdReady(activity));
	}
}
