/*
 * Wraps a caller's full-screen ad listener so that each callback reaches that listener first, when
 * it is not null. Loaded, failed, opened, opening and closed are then reported through
 * SdkManager.reportExtEvent under the FullScreen category, and opened, opening and closed are also
 * dispatched to ExtensionManager. Opened also stamps SdkManager.lastFullScreenTime. Completed,
 * leaving the application, rewarded and started are only forwarded.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * 全屏广告回调
 */
class FullScreenAdListener implements OnAdListener {
	/**
	 * Caller's listener. It may be null, and every forwarding call checks it first.
	 */
	final OnAdListener listener;

	// 广告回调
	FullScreenAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		// The caller is notified before the event report and ExtensionManager.
		if (this.listener != null) {
			this.listener.onAdClosed();
		}

		SdkManager.reportExtEvent("onFullScreenAdClosed", "FullScreen", "");
		ExtensionManager.dispatchFullScreenAdClosed();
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

		// Only the failure report carries a message as its third argument. The others pass an
		// empty string.
		SdkManager.reportExtEvent("onFullScreenAdFailed", "FullScreen", msg);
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

		SdkManager.reportExtEvent("onFullScreenAdLoaded", "FullScreen", "");
	}

	@Override
	public void onAdOpened() {
		if (this.listener != null) {
			this.listener.onAdOpened();
		}

		SdkManager.reportExtEvent("onFullScreenAdShow", "FullScreen", "");
		// lastFullScreenTime is set only on opened, before ExtensionManager runs, so that call already
		// sees the new time.
		SdkManager.lastFullScreenTime = System.currentTimeMillis();
		ExtensionManager.dispatchFullScreenAdOpened();
	}

	@Override
	public void onAdOpening() {
		if (this.listener != null) {
			this.listener.onAdOpening();
		}

		// Opening is treated as a click, so it is both reported and dispatched under click names.
		SdkManager.reportExtEvent("onFullScreenAdClick", "FullScreen", "");
		ExtensionManager.dispatchFullScreenAdClicked();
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
