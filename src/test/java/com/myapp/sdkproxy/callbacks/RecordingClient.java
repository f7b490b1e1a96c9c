/*
 * Stands in for the SDK client in PayTest. Most overrides append a short name to calls. Pay-type
 * calls also keep the last order and answer through answer, and ad loads keep the last listener.
 * Readiness checks all return true, and getLocalizedPayPoint stamps a fixed price string onto the
 * point it is given.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;
import android.content.Intent;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Test client: records what SdkManager hands it, answers pay calls with payResult (0 paid, 1
 * canceled, else that failure code) and says its ads are loaded.
 */
public class RecordingClient extends ISdkClient {
	/**
	 * Call names in call order, for example "pay 1", "check_subscribe 2" or "loadBanner BOTTOM".
	 */
	public final List<String> calls = new ArrayList<>();
	/**
	 * 0 answers success and 1 answers cancel. Any other value is passed on as the failure code,
	 * with message "declined".
	 */
	public int payResult = 0;
	public PayOrder order;
	public OnAdListener adListener;

	/**
	 * Answers synchronously on the caller's thread, so the listener has already fired when the pay
	 * call returns; PayTest asserts without waiting. order is overwritten on each call and is null
	 * after check_subscribe and unsubscribe.
	 */
	private void answer(String call, PayOrder order, OnPayListener listener) {
		calls.add(call);
		this.order = order;
		if (payResult == 0) {
			listener.onPaySuccess();
		} else if (payResult == 1) {
			listener.onPayCanceled();
		} else {
			listener.onPayFailure(payResult, "declined");
		}
	}

	@Override
	public void pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		answer("pay " + payId, order, listener);
	}

	@Override
	public void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		answer("check_pay " + payId, order, listener);
	}

	@Override
	public void subscribe(Activity activity, String payId, PayOrder order, OnPayListener listener) {
		answer("subscribe " + payId, order, listener);
	}

	@Override
	public void check_subscribe(Activity activity, String payId, String extra, OnPayListener listener) {
		answer("check_subscribe " + payId, null, listener);
	}

	@Override
	public void unsubscribe(Activity activity, String payId, String extra, OnPayListener listener) {
		answer("unsubscribe " + payId, null, listener);
	}

	@Override
	public PayPoint getLocalizedPayPoint(PayPoint point) {
		// Changes and returns the same point it was given.
		point.setLocalizedPriceString("$0.99");
		return point;
	}

	@Override
	public void init(Activity activity) {
		calls.add("init");
	}

	@Override
	public void onCreate(Activity activity) {
		calls.add("create");
	}

	@Override
	public void onPause(Activity activity) {
		calls.add("pause");
	}

	@Override
	public void onResume(Activity activity) {
		calls.add("resume");
	}

	@Override
	public void onStart() {
		calls.add("start");
	}

	@Override
	public void onStop() {
		calls.add("stop");
	}

	@Override
	public void onRestart() {
		calls.add("restart");
	}

	@Override
	public void onDestroy() {
		calls.add("destroy");
	}

	@Override
	public void onActive(Activity activity) {
		calls.add("active");
	}

	@Override
	public void onNewIntent(Intent intent) {
		calls.add("newIntent");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("result " + requestCode);
	}

	@Override
	public void login(Activity activity, OnLoginListener listener) {
		calls.add("login");
	}

	@Override
	public void logEvent(String event, String value) {
		calls.add("event " + event);
	}

	@Override
	public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
		calls.add("loadBanner " + position);
		// Only the most recent ad listener is kept, whichever kind of ad load set it.
		adListener = listener;
	}

	@Override
	public boolean isBannerAdLoaded(Activity activity) {
		return true;
	}

	@Override
	public void showBannerAd(Activity activity) {
		calls.add("showBanner");
	}

	@Override
	public void hideBannerAd(Activity activity) {
		calls.add("hideBanner");
	}

	@Override
	public void loadInterstitialAd(Activity activity, OnAdListener listener) {
		calls.add("loadInterstitial");
		adListener = listener;
	}

	@Override
	public boolean isInterstitialAdLoaded(Activity activity) {
		return true;
	}

	@Override
	public void showInterstitialAd(Activity activity) {
		calls.add("showInterstitial");
	}

	@Override
	public boolean isFullScreenAdLoaded(Activity activity) {
		return true;
	}

	@Override
	public void showFullScreenAd(Activity activity) {
		calls.add("showFullScreen");
	}

	@Override
	public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
		calls.add("loadRewardVideo");
		adListener = listener;
	}

	@Override
	public boolean isRewardVideoAdLoaded(Activity activity) {
		return true;
	}

	@Override
	public void showRewardVideoAd(Activity activity) {
		calls.add("showRewardVideo");
	}

	@Override
	public void showFloatAd(Activity activity, int position) {
		calls.add("showFloat " + position);
	}
}
