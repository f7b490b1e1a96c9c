/*
 * Wraps the game's pay listener for one order. Each result goes to the game first, then to
 * SdkManager.reportPayResult together with the pay id, order and provider.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

/**
 * 支付结果通知处理
 */
final class SubscribeListener implements OnPayListener {
	
	final OnPayListener listener;
	final Activity activity;
	final String payId;
	final PayOrder order;
	final String provider;
	
	SubscribeListener(OnPayListener listener,Activity activity,String payId,PayOrder order,String provider) {
		this.listener = listener;
		this.activity = activity;
		this.payId = payId;
		this.order = order;
		this.provider = provider;
	}

	@Override
	public void onPayCanceled() {
		listener.onPayCanceled();
		SdkManager.reportPayResult(activity,payId,order,provider,100001,"用户取消");
	}

	@Override
	public void onPayFailure(int errorCode, String msg) {
		// Both the game and the report get code 100099, with the original code in brackets, e.g.
		// (3, "timeout") becomes "[3]timeout".
		listener.onPayFailure(100099,"["+errorCode+"]"+msg);
		SdkManager.reportPayResult(activity,payId,order,provider,100099,"["+errorCode+"]"+msg);
	}

	@Override
	public void onPaySuccess() {
		listener.onPaySuccess();
		SdkManager.reportPayResult(activity,payId,order,provider,100000,"支付成功");
	}

}
