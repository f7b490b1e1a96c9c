/*
 * Wraps a caller's OnAdListener for rewarded video. Each callback is forwarded first when the
 * listener is non-null. Every event except leaving the application is then reported with the
 * "RewardVideo" type. Only closed and started are also passed to ExtensionManager.
 */
package com.myapp.sdkproxy.core;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

final class RewardVideoAdListener implements OnAdListener {
	
	final OnAdListener listener;

	RewardVideoAdListener(OnAdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdClosed() {
		if(listener!=null) {
			listener.onAdClosed();
		}
		SdkManager.reportAdEvent("onAdClosed", "RewardVideo", "");
		ExtensionManager.dispatchRewardVideoAdClosed();
	}

	@Override
	public void onAdCompleted() {
		if(listener!=null) {
			listener.onAdCompleted();
		}
		SdkManager.reportAdEvent("onAdCompleted", "RewardVideo", "");
	}

	@Override
	public void onAdFailed(String error) {
		if(listener!=null) {
			listener.onAdFailed(error);
		}
		SdkManager.reportAdEvent("onAdFailed", "RewardVideo", error);
	}

	@Override
	public void onAdLeavingApplication() {
		if(listener!=null) {
			listener.onAdLeavingApplication();
		}
	}

	/**
	 *  广告成功加载，上报一次onAdLoaded
	 */
	@Override
	public void onAdLoaded() {
		if(listener!=null) {
			listener.onAdLoaded();
		}
		SdkManager.reportAdEvent("onAdLoaded", "RewardVideo", "");
	}

	/**
	 *  广告显示，上报一次onAdShow
	 */
	@Override
	public void onAdOpened() {
		if(listener!=null) {
			listener.onAdOpened();
		}
		SdkManager.reportAdEvent("onAdShow", "RewardVideo", "");
	}

	/**
	 *  点击广告，上报一次Click
	 */
	@Override
	public void onAdOpening() {
		if(listener!=null) {
			listener.onAdOpening();
		}
		SdkManager.reportAdEvent("onAdClick", "RewardVideo", "");
	}

	@Override
	public void onAdRewarded(String type, float value) {
		if(listener!=null) {
			listener.onAdRewarded(type, value);
		}
		// The reward type and value are not reported; only the event name is sent, with an empty
		// detail.
		SdkManager.reportAdEvent("onAdReward", "RewardVideo", "");
	}

	@Override
	public void onAdStarted() {
		if(listener!=null) {
			listener.onAdStarted();
		}
		SdkManager.reportAdEvent("onAdStarted", "RewardVideo", "");
		// ExtensionManager is told the video opened when playback starts, here, not in onAdOpened.
		ExtensionManager.dispatchRewardVideoAdOpened();
	}
	
}
