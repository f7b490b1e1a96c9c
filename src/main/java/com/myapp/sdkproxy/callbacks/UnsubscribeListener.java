/*
 * Passes cancel and success to the wrapped listener unchanged. Failures become code 100099 with
 * "[code]" in front of the message, as in SubscribeListener but with no result report.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnPayListener;

/**
 * 在正常支付的回调上对失败时的情况重新包装进行编码
 */
final class UnsubscribeListener implements OnPayListener{

	final OnPayListener listener;
	
	UnsubscribeListener(OnPayListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPayCanceled() {
		listener.onPayCanceled();
	}

	@Override
	public void onPayFailure(int errorCode, String msg) {
		listener.onPayFailure(100099,"["+errorCode+"]"+msg);
	}

	@Override
	public void onPaySuccess() {
		listener.onPaySuccess();
	}
	
}
