/*
 * Every failure reaches the wrapped listener as code 100099, with the original code in front of
 * the message: code 5 with "x" becomes "[5]x". Success and cancel pass straight through.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnPayListener;

/**
 * 在正常支付的回调上对错误码重新包装
 */
final class CheckSubscribeListener implements OnPayListener {
	
	final OnPayListener listener;

	CheckSubscribeListener(OnPayListener listener) {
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
