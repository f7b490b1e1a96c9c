/*
 * Wraps a caller's OnAdListener for banner ads. Each callback goes to the wrapped listener first
 * when it is non-null. Loaded, failed, opened, clicked and closed events are then reported through
 * SdkManager.reportAdEvent with the "Banner" type, and opened, clicked and closed also go to
 * ExtensionManager. If the caller's code throws, the report is skipped. Completed,
 * leaving-application, rewarded and started events are only forwarded.
 */
package com.myapp.sdkproxy.core;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

final class BannerAdListener implements OnAdListener {
	
	final OnAdListener listener;

	BannerAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		if(listener!=null) {
			listener.onAdClosed();
		}
		SdkManager.reportAdEvent("onAdClosed", "Banner", "");
		ExtensionManager.dispatchBannerAdClosed();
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
		SdkManager.reportAdEvent("onAdFailed", "Banner", error);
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
		SdkManager.reportAdEvent("onAdLoaded", "Banner", "");
	}

	@Override
	public void onAdOpened() {
		if(listener!=null) {
			listener.onAdOpened();
		}
		// The opened callback is reported under the name "onAdShow", not its own name.
		SdkManager.reportAdEvent("onAdShow", "Banner", "");
		ExtensionManager.dispatchBannerAdOpened();
	}

	@Override
	public void onAdOpening() {
		if(listener!=null) {
			listener.onAdOpening();
		}
		// The opening callback is reported as a click, "onAdClick".
		SdkManager.reportAdEvent("onAdClick", "Banner", "");
		ExtensionManager.dispatchBannerAdClicked();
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
