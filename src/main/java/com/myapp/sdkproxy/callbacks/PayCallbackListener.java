/*
 * For each payment outcome, the report codes differ from the dispatch codes. Success reports
 * 100000 and dispatches 0, cancel reports 100001 and dispatches -1, and failure reports 100099 and
 * dispatches the SDK's own code. The stored activity goes only to the report.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * Like PayReportListener, but it also sends each result to SdkManager.reportPayResult with the
 * stored activity and provider. The caller's listener always runs first.
 */
class PayCallbackListener implements OnPayListener {
	final OnPayListener listener;
	final Activity activity;
	final String payId;
	final PayOrder order;
	final String provider;

	PayCallbackListener(OnPayListener listener, Activity activity, String payId, PayOrder order, String provider) {
		this.listener = listener;
		this.activity = activity;
		this.payId = payId;
		this.order = order;
		this.provider = provider;
	}

	@Override
	public void onPayCanceled() {
		// The wrapped listener is called without a null check, so it must be non-null.
		this.listener.onPayCanceled();
		SdkManager.reportPayResult(activity, payId, order, provider, 100001, "用户取消");
		// The dispatch uses SdkManager.currentActivity, not the activity stored at construction.
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, payId, order, -1, "用户取消");
	}

	@Override
	public void onPayFailure(int code, String message) {
		this.listener.onPayFailure(code, message);
		// The report text carries the SDK code in brackets. For example, code 3 with the message
		// "timeout" becomes "[3]timeout".
		SdkManager.reportPayResult(activity, payId, order, provider, 100099, "[" + code + "]" + message);
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, payId, order, code, message);
	}

	@Override
	public void onPaySuccess() {
		this.listener.onPaySuccess();
		SdkManager.reportPayResult(activity, payId, order, provider, 100000, "支付成功");
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, payId, order, 0, "支付成功");
	}
}
