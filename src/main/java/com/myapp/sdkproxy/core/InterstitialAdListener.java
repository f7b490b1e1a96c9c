/*
 * Wraps a caller's OnAdListener for interstitial ads. Each callback is forwarded first when the
 * listener is non-null. Loaded, failed, opened, clicked and closed events are then reported to
 * SdkManager with the "Interstitial" type, and opened, clicked and closed also go to
 * ExtensionManager. Completed, leaving-application, rewarded and started events are only
 * forwarded.
 */
package com.myapp.sdkproxy.core;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * 广告事件监听器
 */
final class InterstitialAdListener implements OnAdListener{
	
	final OnAdListener listener;

	InterstitialAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		if(listener!=null) {
			listener.onAdClosed();
		}
		SdkManager.reportAdEvent("onAdClosed", "Interstitial", "");
		ExtensionManager.dispatchInterstitialAdClosed();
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
		SdkManager.reportAdEvent("onAdFailed", "Interstitial", error);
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
		SdkManager.reportAdEvent("onAdLoaded", "Interstitial", "");
	}

	@Override
	public void onAdOpened() {
		if(listener!=null) {
			listener.onAdOpened();
		}
		SdkManager.reportAdEvent("onAdShow", "Interstitial", "");
		// Stores when an interstitial was last shown, in epoch milliseconds, in shared SdkManager
		// state. It is set after the caller's callback and the report have run.
		SdkManager.lastInterstitialTime = System.currentTimeMillis();
		ExtensionManager.dispatchInterstitialAdOpened();
	}

	@Override
	public void onAdOpening() {
		if(listener!=null) {
			listener.onAdOpening();
		}
		SdkManager.reportAdEvent("onAdClick", "Interstitial", "");
		ExtensionManager.dispatchInterstitialAdClicked();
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
