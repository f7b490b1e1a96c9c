/*
 * Carries an activity, a message and a duration so that a toast can be posted as a Runnable; the
 * duration goes straight to Toast.makeText, e.g. Toast.LENGTH_SHORT.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a toast; posted to the UI thread.
 */
class ToastTask implements Runnable {
	final Activity activity;
	final String message;
	final int duration;

	ToastTask(Activity activity, String message, int duration) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, duration).show();
	}
}
