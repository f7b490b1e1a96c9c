package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;

/**
 * Registers a new account; the backend answers as for a login, so the user is then logged in.
 */
class AccountRegisterTask extends LoginRequest {
	AccountRegisterTask(Activity activity, String username, String password, OnLoginListener listener) {
		super(activity, username, password, listener);
		action = "register";
	}
}
