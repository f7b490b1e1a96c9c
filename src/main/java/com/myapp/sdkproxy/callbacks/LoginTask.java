/*
 * Performs a user request on the calling thread and reports the result to the request's listener.
 * It posts JSON holding the app id, channel, username, password and uid, then dismisses the
 * progress dialog. A JSON reply with code "0" stores the uid and openid in OpenIdHelper before
 * onSuccess gets its data object. A plain-text reply of "ok" succeeds with null, and any other
 * text becomes the failure message.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.ResourceLookup;


import org.json.JSONObject;

class LoginTask implements Runnable {
	final LoginRequest request;
	final ProgressDialog dialog;
	
	LoginTask(LoginRequest request, ProgressDialog dialog) {
		this.request = request;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		try {
			HttpClient client = new HttpClient(request.context);
			// The backticks are stripped from the literal, then request.action is appended as the
			// last path segment.
			String url = "`h`t`t`p`s:`/`/o`p`en.sdk`host.ex`ample/user/".replace("`", "") + request.action;
			
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("appid", SdkManager.getAppId());
			jsonObject.put("channel", SdkManager.getChannelFromConfig());
			jsonObject.put("username", request.username);
			jsonObject.put("password", request.password);
			jsonObject.put("uid", request.uid);
			
			byte[] bytes = client.post(jsonObject.toString(), url);
			// The dialog is closed as soon as a reply arrives, before the reply is parsed.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			// Bytes are decoded with the platform default charset.
			String result = new String(bytes);
			
			if (result.startsWith("{")) {
				// json 格式
				try {
					JSONObject response = new JSONObject(result);
					// If code is missing or null, the result is a service error. Code "0"
					// succeeds. Any other code fails with the server's message, or with the
					// localized login_failed text when there is no message.
					if (!response.isNull("code")) {
						if (response.optString("code", "").equals("0")) {
							// A missing data object throws here and falls into the catch below,
							// which reports a service error.
							JSONObject data = response.getJSONObject("data");
							OpenIdHelper.setUid(data.optString("uid",""));
							OpenIdHelper.setOpenId(data.optString("openid", ""));
							request.listener.onSuccess(data);
						} else {
							request.listener.onFailure(response.optString("message", 
									request.context.getString(ResourceLookup.getResourceId("R.string.login_failed"))));
						}
					} else {
						request.listener.onFailure(request.context.getString(ResourceLookup.getResourceId("R.string.login_service_error")));
					}
				} catch (Exception ee) {
					ee.printStackTrace();
					request.listener.onFailure(request.context.getString(ResourceLookup.getResourceId("R.string.login_service_error")));
				}
			} else {
				if (result.equalsIgnoreCase("ok")) {
					request.listener.onSuccess(null);
				} else {
					request.listener.onFailure(result);
				}
			}
		} catch (Exception e) {
			// This catches network and other failures, closes the dialog if it is still open,
			// reports the exception and gives the network error text.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			ErrorReporter.report(e);
			e.printStackTrace();
			request.listener.onFailure(request.context.getString(ResourceLookup.getResourceId("R.string.login_network_error")));
		}
	}
}
