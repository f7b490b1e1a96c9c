/*
 * Wraps a caller's OnAdListener for full-screen ads. Each callback is forwarded first when the
 * listener is non-null. Loaded, failed, opened, clicked and closed events are then reported to
 * SdkManager with the "FullScreen" type, and opened, clicked and closed also go to
 * ExtensionManager. Completed, leaving-application, rewarded and started events are only
 * forwarded.
 */
package com.myapp.sdkproxy.core;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

final class FullScreenAdListener implements OnAdListener {
	
	final OnAdListener listener;

	FullScreenAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		if(listener!=null) {
			listener.onAdClosed();
		}
		SdkManager.reportAdEvent("onAdClosed", "FullScreen", "");
		ExtensionManager.dispatchFullScreenAdClosed();
	}

	@Override
	public void onAdCompleted() {
		if(listener!=null) {
			listener.onAdCompleted();
		}
	}

	@Override
	public void onAdFailed(String error) {
		if(listener!=null) {
			listener.onAdFailed(error);
		}
		SdkManager.reportAdEvent("onAdFailed", "FullScreen", error);
	}

	@Override
	public void onAdLeavingApplication() {
		if(listener!=null) {
			listener.onAdLeavingApplication();
		}
	}

	@Override
	public void onAdLoaded() {
		if(listener!=null) {
			listener.onAdLoaded();
		}
		SdkManager.reportAdEvent("onAdLoaded", "FullScreen", "");
	}

	@Override
	public void onAdOpened() {
		if(listener!=null) {
			listener.onAdOpened();
		}
		SdkManager.reportAdEvent("onAdShow", "FullScreen", "");
		// Stores when a full-screen ad was last shown, in epoch milliseconds, in shared SdkManager
		// state. It is set after the caller's callback and the report have run.
		SdkManager.lastFullScreenTime = System.currentTimeMillis();
		ExtensionManager.dispatchFullScreenAdOpened();
	}

	@Override
	public void onAdOpening() {
		if(listener!=null) {
			listener.onAdOpening();
		}
		SdkManager.reportAdEvent("onAdClick", "FullScreen", "");
		ExtensionManager.dispatchFullScreenAdClicked();
	}

	@Override
	public void onAdRewarded(String type, float value) {
		if(listener!=null) {
			listener.onAdRewarded(type, value);
		}
	}

	@Override
	public void onAdStarted() {
		if(listener!=null) {
			listener.onAdStarted();
		}
	}
	
}
