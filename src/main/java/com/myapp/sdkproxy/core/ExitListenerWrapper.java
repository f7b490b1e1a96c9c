/*
 * Wraps an OnExitListener. Confirming exit first notifies ExtensionManager with the stored
 * activity and then the wrapped listener, while cancelling is forwarded unchanged.
 */
package com.myapp.sdkproxy.core;

import android.app.Activity;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

final class ExitListenerWrapper implements OnExitListener {
	
	final Activity activity;
	final OnExitListener listener;
	
	ExitListenerWrapper(Activity activity,OnExitListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void onExitCancel() {
		listener.onExitCancel();
	}

	@Override
	public void onExitConfirm() {
		ExtensionManager.dispatchExit(activity);
		listener.onExitConfirm();
	}
}
