package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;

/**
 * Logs in again with the uid an earlier login gave.
 */
class UidLoginTask extends LoginRequest {
	UidLoginTask(Activity activity, String uid, OnLoginListener listener) {
		super(activity, null, null, listener);
		this.uid = uid;
		action = "uidlogin";
	}
}
