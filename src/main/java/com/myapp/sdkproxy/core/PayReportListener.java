/*
 * Wraps a caller's OnPayListener. After each result is forwarded, the order number, the order and
 * a result code go to ExtensionManager with SdkManager.currentActivity. The code is 0 on success,
 * -1 on cancel and the provider's own error code on failure.
 */
package com.myapp.sdkproxy.core;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * 支付回调处理，取消时以-1上报
 */
final class PayReportListener implements OnPayListener {
	
	final OnPayListener listener;
	final String orderNo;
	final PayOrder order;

	PayReportListener(OnPayListener listener,String orderNo,PayOrder order) {
		this.listener = listener;
		this.orderNo = orderNo;
		this.order = order;
	}

	@Override
	public void onPayCanceled() {
		// The wrapped listener is called without a null check, so it must be non-null.
		listener.onPayCanceled();
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, orderNo, order, -1, "用户取消");
	}

	@Override
	public void onPayFailure(int errorCode, String msg) {
		listener.onPayFailure(errorCode,msg);
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, orderNo, order, errorCode, msg);
	}

	@Override
	public void onPaySuccess() {
		listener.onPaySuccess();
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, orderNo, order, 0, "支付成功");
	}
}
