/*
 * Wraps a caller's interstitial ad listener so that each callback reaches that listener first,
 * when it is not null. Loaded, failed, opened, opening and closed are then reported through
 * SdkManager.reportExtEvent under the Interstitial category, and opened, opening and closed are
 * also dispatched to ExtensionManager. Opened also writes the shared
 * SdkManager.lastInterstitialTime. Completed, leaving the application, rewarded and started are
 * only forwarded, with no report.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * 插屏广告回调
 */
class InterstitialAdListener implements OnAdListener {
	/**
	 * Caller's listener. It may be null, and every forwarding call checks it first.
	 */
	final OnAdListener listener;

	// 广告回调
	InterstitialAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		// The caller hears first, then the event report, then ExtensionManager.
		if (this.listener != null) {
			this.listener.onAdClosed();
		}

		SdkManager.reportExtEvent("onInterstitialAdClosed", "Interstitial", "");
		ExtensionManager.dispatchInterstitialAdClosed();
	}

	@Override
	public void onAdCompleted() {
		if (this.listener != null) {
			this.listener.onAdCompleted();
		}
	}

	@Override
	public void onAdFailed(String msg) {
		if (this.listener != null) {
			this.listener.onAdFailed(msg);
		}

		// The SDK's failure message is passed through as the report's third argument. Other
		// reports pass an empty string.
		SdkManager.reportExtEvent("onInterstitialAdFailed", "Interstitial", msg);
	}

	@Override
	public void onAdLeavingApplication() {
		if (this.listener != null) {
			this.listener.onAdLeavingApplication();
		}
	}

	@Override
	public void onAdLoaded() {
		if (this.listener != null) {
			this.listener.onAdLoaded();
		}

		SdkManager.reportExtEvent("onInterstitialAdLoaded", "Interstitial", "");
	}

	@Override
	public void onAdOpened() {
		if (this.listener != null) {
			this.listener.onAdOpened();
		}

		SdkManager.reportExtEvent("onInterstitialAdShow", "Interstitial", "");
		// The show time is stamped only on opened, before ExtensionManager is told, so anything reading
		// lastInterstitialTime during that call sees the new value.
		SdkManager.lastInterstitialTime = System.currentTimeMillis();
		ExtensionManager.dispatchInterstitialAdOpened();
	}

	@Override
	public void onAdOpening() {
		if (this.listener != null) {
			this.listener.onAdOpening();
		}

		// Opening is counted as a click, both in the report name and in the ExtensionManager
		// dispatch.
		SdkManager.reportExtEvent("onInterstitialAdClick", "Interstitial", "");
		ExtensionManager.dispatchInterstitialAdClicked();
	}

	@Override
	public void onAdRewarded(String type, float unit) {
		if (this.listener != null) {
			this.listener.onAdRewarded(type, unit);
		}
	}

	@Override
	public void onAdStarted() {
		if (this.listener != null) {
			this.listener.onAdStarted();
		}
	}
}
