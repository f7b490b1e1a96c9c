package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.myapp.sdkproxy.callbacks.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The SDK client that SdkManager forwards to. These defaults are those of a client with no
 * provider of its own: every pay and subscription call answers unpaid through its listener, exit
 * asks the user through SdkManager.confirmExit, login opens the SDK's own login screen, and no ad
 * is ever loaded. A client overrides what its provider does.
 */
public abstract class ISdkClient {
	/** The code a client with no provider answers every pay and subscription call with. */
	public static final int NOT_PAID = -1;

	private static final List<OnAdListener> bannerAdListeners = new ArrayList<>();
	private static final List<OnAdListener> interstitialAdListeners = new ArrayList<>();
	private static final List<OnAdListener> rewardVideoAdListeners = new ArrayList<>();

	/** Registers a listener that hears every banner ad event from then on. */
	public static void addBannerAdListener(Activity activity, OnAdListener listener) {
		bannerAdListeners.add(listener);
	}

	public static void addInterstitialAdListener(Activity activity, OnAdListener listener) {
		interstitialAdListeners.add(listener);
	}

	public static void addRewardVideoAdListener(Activity activity, OnAdListener listener) {
		rewardVideoAdListeners.add(listener);
	}

	/** The listener a client is handed: the caller's first, then the registered ones. */
	public static OnAdListener withBannerAdListeners(OnAdListener listener) {
		return new AdListeners(listener, bannerAdListeners);
	}

	public static OnAdListener withInterstitialAdListeners(OnAdListener listener) {
		return new AdListeners(listener, interstitialAdListeners);
	}

	public static OnAdListener withRewardVideoAdListeners(OnAdListener listener) {
		return new AdListeners(listener, rewardVideoAdListeners);
	}

	public void onCreate(Application application) {
	}

	public void onCreate(Activity activity) {
	}

	public void init(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onActive(Activity activity) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onExit(Activity activity, OnExitListener listener) {
		SdkManager.confirmExit(activity, listener);
	}

	public void login(Activity activity, OnLoginListener listener) {
		SdkManager.startLogin(activity, listener);
	}

	public void logEvent(String event, String value) {
	}

	public void onMoreGame(Activity activity) {
	}

	public boolean isMusicEnable(Activity activity) {
		return true;
	}

	public boolean isStartFromGameCenter() {
		return false;
	}

	public void startFromGameCenter(Activity activity) {
	}

	public PayPoint getLocalizedPayPoint(PayPoint point) {
		return point;
	}

	public void pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		listener.onPayFailure(NOT_PAID, "no pay provider");
	}

	public void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		pay(activity, payId, order, listener);
	}

	public void subscribe(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		listener.onPayFailure(NOT_PAID, "no pay provider");
	}

	public void check_subscribe(Activity activity, String payId, String extra, OnPayListener listener) {
		listener.onPayFailure(NOT_PAID, "no pay provider");
	}

	public void unsubscribe(Activity activity, String payId, String extra, OnPayListener listener) {
		listener.onPayFailure(NOT_PAID, "no pay provider");
	}

	public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
	}

	public boolean isBannerAdLoaded(Activity activity) {
		return false;
	}

	public void showBannerAd(Activity activity) {
	}

	/** A client whose banner keeps the position it was loaded with shows it as it is. */
	public void showBannerAd(Activity activity, AdPosition position) {
		showBannerAd(activity);
	}

	public void hideBannerAd(Activity activity) {
	}

	public void destroyBannerAd(Activity activity) {
	}

	public void loadInterstitialAd(Activity activity, OnAdListener listener) {
	}

	public boolean isInterstitialAdLoaded(Activity activity) {
		return false;
	}

	public void showInterstitialAd(Activity activity) {
	}

	public void destroyInterstitialAd(Activity activity) {
	}

	public void loadFullScreenAd(Activity activity, OnAdListener listener) {
	}

	public boolean isFullScreenAdLoaded(Activity activity) {
		return false;
	}

	public void showFullScreenAd(Activity activity) {
	}

	public void destroyFullScreenAd(Activity activity) {
	}

	public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
	}

	public boolean isRewardVideoAdLoaded(Activity activity) {
		return false;
	}

	public void showRewardVideoAd(Activity activity) {
	}

	public void destroyRewardVideoAd(Activity activity) {
	}

	public void showFloatAd(Activity activity, int position) {
	}

	public void hideFloatAd(Activity activity) {
	}

	/**
	 * Hands each ad event to the caller's listener, then to every listener registered for that
	 * kind of ad; a null listener is left out.
	 */
	private static class AdListeners implements OnAdListener {
		final OnAdListener first;
		final List<OnAdListener> registered;

		AdListeners(OnAdListener first, List<OnAdListener> registered) {
			this.first = first;
			this.registered = registered;
		}

		/** Read at each event, so a listener registered after the load hears it too. */
		private List<OnAdListener> all() {
			List<OnAdListener> listeners = new ArrayList<>();
			listeners.add(first);
			listeners.addAll(registered);
			listeners.removeIf(Objects::isNull);
			return listeners;
		}

		@Override
		public void onAdLoaded() {
			for (OnAdListener l : all()) l.onAdLoaded();
		}

		@Override
		public void onAdFailed(String msg) {
			for (OnAdListener l : all()) l.onAdFailed(msg);
		}

		@Override
		public void onAdOpening() {
			for (OnAdListener l : all()) l.onAdOpening();
		}

		@Override
		public void onAdOpened() {
			for (OnAdListener l : all()) l.onAdOpened();
		}

		@Override
		public void onAdStarted() {
			for (OnAdListener l : all()) l.onAdStarted();
		}

		@Override
		public void onAdCompleted() {
			for (OnAdListener l : all()) l.onAdCompleted();
		}

		@Override
		public void onAdRewarded(String type, float unit) {
			for (OnAdListener l : all()) l.onAdRewarded(type, unit);
		}

		@Override
		public void onAdLeavingApplication() {
			for (OnAdListener l : all()) l.onAdLeavingApplication();
		}

		@Override
		public void onAdClosed() {
			for (OnAdListener l : all()) l.onAdClosed();
		}
	}
}
