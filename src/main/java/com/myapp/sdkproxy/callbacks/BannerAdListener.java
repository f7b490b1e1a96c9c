/*
 * Wraps a caller's banner ad listener so that each callback reaches that listener first, when it
 * is not null. Loaded, failed, opened, opening and closed are then reported through
 * SdkManager.reportExtEvent under the Banner category, and opened, opening and closed are also
 * dispatched to ExtensionManager. Completed, leaving the application, rewarded and started are
 * only forwarded. A null wrapped listener is allowed, and reports and dispatches still run.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * Banner 广告回调
 */
class BannerAdListener implements OnAdListener {
	/**
	 * Caller's listener. It may be null, and every forwarding call checks it first.
	 */
	final OnAdListener listener;

	BannerAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		// The caller is notified before the event report and ExtensionManager.
		if (this.listener != null) {
			this.listener.onAdClosed();
		}

		SdkManager.reportExtEvent("onBannerAdClosed", "Banner", "");
		ExtensionManager.dispatchBannerAdClosed();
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

		// The SDK's failure message becomes the report's third argument, where every other report
		// passes an empty string.
		SdkManager.reportExtEvent("onBannerAdFailed", "Banner", msg);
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

		SdkManager.reportExtEvent("onBannerAdLoaded", "Banner", "");
	}

	@Override
	public void onAdOpened() {
		if (this.listener != null) {
			this.listener.onAdOpened();
		}

		// Opened is reported under the show event name, while onAdOpening below is counted as a
		// click.
		SdkManager.reportExtEvent("onBannerAdShow", "Banner", "");
		ExtensionManager.dispatchBannerAdOpened();
	}

	@Override
	public void onAdOpening() {
		if (this.listener != null) {
			this.listener.onAdOpening();
		}
		SdkManager.reportExtEvent("onBannerAdClick", "Banner", "");
		ExtensionManager.dispatchBannerAdClicked();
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
