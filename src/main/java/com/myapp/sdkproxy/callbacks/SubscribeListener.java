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
	final String orderNo;
	final PayOrder order;
	final String payload;
	
	SubscribeListener(OnPayListener listener,Activity activity,String orderNo,PayOrder order,String payload) {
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
	}

	@Override
	public void onPayFailure(int errorCode, String msg) {
		listener.onPayFailure(100099,"["+errorCode+"]"+msg);
		SdkManager.reportPayResult(activity,orderNo,order,payload,100099,"["+errorCode+"]"+msg);
	}

	@Override
	public void onPaySuccess() {
		listener.onPaySuccess();
		SdkManager.reportPayResult(activity,orderNo,order,payload,100000,"支付成功");
	}

}
