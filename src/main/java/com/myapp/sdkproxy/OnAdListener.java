/*
 * Each stage of one ad's life. ISdkClient's AdListeners relays every one to several listeners.
 */
package com.myapp.sdkproxy;

public interface OnAdListener {
	void onAdLoaded();

	void onAdFailed(String msg);

	void onAdOpening();

	void onAdOpened();

	void onAdStarted();

	void onAdCompleted();

	void onAdRewarded(String type, float unit);

	void onAdLeavingApplication();

	void onAdClosed();
}
