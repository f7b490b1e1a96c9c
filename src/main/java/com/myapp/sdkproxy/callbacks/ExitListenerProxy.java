package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

class ExitListenerProxy implements OnExitListener {
	final Activity activity;
	final OnExitListener listener;
	
	ExitListenerProxy(Activity activity, OnExitListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onExitCancel() {
		listener.onExitCancel();
	}

	@Override
	public void onExitConfirm() {
		// The exit is logged and ExtensionManager runs before the wrapped listener's confirm. Cancel is
		// only passed through.
		SdkManager.logEvent("onExit", "{}");
		ExtensionManager.dispatchExit(activity);
		listener.onExitConfirm();
	}
}
