/*
 * Wraps a caller's rewarded-video listener, forwarding each callback to it when it is non-null,
 * always before any report. Reports go through SdkManager.reportExtEvent under the RewardVideo
 * category, and only onAdFailed passes a non-empty third argument. Apart from the wrapped listener
 * it keeps no state. Unlike the full-screen and interstitial wrappers, it stamps no show time in
 * SdkManager.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * 激励视频广告回调
 */
 class RewardVideoAdListener implements OnAdListener {
	/**
	 * Caller's listener. It may be null, and every forwarding call checks it first.
	 */
	final OnAdListener listener;

	 // 广告回调 
	RewardVideoAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		// The caller is notified before the event report and ExtensionManager.
		if (this.listener != null) {
			this.listener.onAdClosed();
		}
		
		// Unlike the other ad listeners, every callback except leaving the app is reported.
		// ExtensionManager hears only closed and started.
		SdkManager.reportExtEvent("onRewardVideoAdClosed", "RewardVideo", "");
		ExtensionManager.dispatchRewardVideoAdClosed();
	}

	@Override
	public void onAdCompleted() {
		if (this.listener != null) {
			this.listener.onAdCompleted();
		}

		SdkManager.reportExtEvent("onRewardVideoAdCompleted", "RewardVideo", "");
	}

	@Override
	public void onAdFailed(String msg) {
		if (this.listener != null) {
			this.listener.onAdFailed(msg);
		}

		SdkManager.reportExtEvent("onRewardVideoAdFailed", "RewardVideo", msg);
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
		
		SdkManager.reportExtEvent("onRewardVideoAdLoaded", "RewardVideo", "");
	}

	@Override
	public void onAdOpened() {
		if (this.listener != null) {
			this.listener.onAdOpened();
		}

		// Opened is reported as a show event but is not dispatched to ExtensionManager.
		SdkManager.reportExtEvent("onRewardVideoAdShow", "RewardVideo", "");
	}

	@Override
	public void onAdOpening() {
		if (this.listener != null) {
			this.listener.onAdOpening();
		}

		SdkManager.reportExtEvent("onRewardVideoAdClick", "RewardVideo", "");
	}

	@Override
	public void onAdRewarded(String type, float unit) {
		if (this.listener != null) {
			this.listener.onAdRewarded(type, unit);
		}

		// The reward type and amount reach the caller but are left out of the report, which
		// carries only the event name.
		SdkManager.reportExtEvent("onRewardVideoAdReward", "RewardVideo", "");
	}

	@Override
	public void onAdStarted() {
		if (this.listener != null) {
			this.listener.onAdStarted();
		}

		SdkManager.reportExtEvent("onRewardVideoAdStarted", "RewardVideo", "");
		// Started, not opened, is what ExtensionManager receives as the opened event.
		ExtensionManager.dispatchRewardVideoAdOpened();
	}
}
