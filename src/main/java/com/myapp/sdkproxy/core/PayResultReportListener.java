/*
 * Wraps an OnPayListener. Each result is forwarded first, then reported through
 * SdkManager.reportPayResult with the constructor's activity and payload, then dispatched to
 * ExtensionManager with SdkManager.currentActivity. The two reports use different codes: the first
 * uses 100000, 100001 and 100099 for success, cancel and failure, while the second uses 0, -1 and
 * the original error code.
 */
package com.myapp.sdkproxy.core;

import android.app.Activity;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * 扩展了支付结果通知处理功能
 */
final class PayResultReportListener implements OnPayListener{
	
	final OnPayListener listener;
	final Activity activity;
	final String orderNo;
	final PayOrder order;
	final String payload;
	
	PayResultReportListener(OnPayListener listener,Activity activity,String orderNo,PayOrder order,String payload) {
		this.listener = listener;
		this.activity = activity;
		this.orderNo = orderNo;
		this.order = order;
		this.payload = payload;
	}

	@Override
	public void onPayCanceled() {
		listener.onPayCanceled();
		SdkManager.reportPayResult(activity,orderNo,order,payload,100001,"用户取消");
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity,orderNo,order,-1,"用户取消");
	}

	@Override
	public void onPayFailure(int errorCode, String msg) {
		listener.onPayFailure(errorCode, msg);
		// The error code is prefixed to the message, so code 6 with "timeout" is reported as
		// "[6]timeout".
		SdkManager.reportPayResult(activity,orderNo,order,payload,100099,"["+errorCode+"]"+msg);
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, orderNo, order, errorCode, msg);
	}

	@Override
	public void onPaySuccess() {
		listener.onPaySuccess();
		SdkManager.reportPayResult(activity,orderNo,order,payload,100000,"支付成功");
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, orderNo, order, 0, "支付成功");
	}
	
}
