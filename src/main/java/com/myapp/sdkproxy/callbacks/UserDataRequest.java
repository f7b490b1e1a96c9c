package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;

/**
 * Runs on the UI thread and stores the user data in a worker thread (UserDataUpdateTask).
 */
class UserDataRequest implements Runnable {
	final Activity activity;
	final String userData;
	final OnLoginListener listener;

	UserDataRequest(Activity activity, String userData, OnLoginListener listener) {
		this.activity = activity;
		this.userData = userData;
		this.listener = listener;
	}

	@Override
	public void run() {
		new Thread(new UserDataUpdateTask(this)).start();
	}
}
