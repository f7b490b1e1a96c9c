/*
 * Holds the activity, text and listener for one sensitive-text check. When run, it shows a
 * progress dialog the user cannot dismiss and starts a thread running SecCheckTask, which is given
 * this request and that dialog.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.ResourceLookup;

/**
 * Runs on the UI thread: shows the progress dialog, then checks the text in a worker thread.
 */
final class SecCheckRequest implements Runnable {
	final Activity activity;
	final String text;
	final OnCheckSensitiveListener listener;

	SecCheckRequest(Activity activity, String text, OnCheckSensitiveListener listener) {
		this.activity = activity;
		this.text = text;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		// With both back-key and outside-touch cancel turned off, the user has to wait out the
		// check.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResourceLookup.getResourceId("R.string.check_checking")));
		dialog.show();
		new Thread(new SecCheckTask(this, dialog)).start();
	}
}
