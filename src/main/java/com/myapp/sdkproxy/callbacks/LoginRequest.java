package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.ResourceLookup;

/**
 * Runs on the UI thread: shows the progress dialog, then logs in with the account in a worker
 * thread (LoginTask). action is the last part of the backend path.
 */
class LoginRequest implements Runnable {
	final Activity context;
	final String username;
	final String password;
	final OnLoginListener listener;
	String uid;
	String action = "login";

	LoginRequest(Activity context, String username, String password, OnLoginListener listener) {
		this.context = context;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(context.getString(ResourceLookup.getResourceId("R.string.login_checking")));
		dialog.show();
		new Thread(new LoginTask(this, dialog)).start();
	}
}
