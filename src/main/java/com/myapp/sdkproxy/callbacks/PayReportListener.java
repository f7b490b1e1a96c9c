package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * Forwards each pay result to the wrapped listener first, then reports it to ExtensionManager. Success
 * is 0, cancel is -1, and failure keeps the SDK's own code.
 */
class PayReportListener implements OnPayListener {
	final OnPayListener listener;
	final String payId;
	final PayOrder order;

	PayReportListener(OnPayListener listener, String payId, PayOrder order) {
		this.listener = listener;
		this.payId = payId;
		this.order = order;
	}

	@Override
	public void onPayCanceled() {
		this.listener.onPayCanceled();
		// ExtensionManager gets the activity current at callback time, not one captured at creation.
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, payId, order, -1, "用户取消");
	}

	@Override
	public void onPayFailure(int code, String message) {
		this.listener.onPayFailure(code, message);
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, payId, order, code, message);
	}

	@Override
	public void onPaySuccess() {
		this.listener.onPaySuccess();
		ExtensionManager.dispatchPayResult(SdkManager.currentActivity, payId, order, 0, "支付成功");
	}
}
