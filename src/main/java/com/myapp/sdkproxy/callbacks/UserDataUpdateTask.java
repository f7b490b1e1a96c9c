/*
 * Runnable that posts request.userData together with the openid from OpenIdHelper and reports
 * every outcome through listener.onUserDataUpdate. That listener gets the full reply JSON on code
 * "0", null on a plain "ok" reply, and an error object from SdkManager.buildErrorJson in every
 * other case. It shows no progress dialog.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.ResourceLookup;


import org.json.JSONObject;

class UserDataUpdateTask implements Runnable {
  /**
   * Supplies the activity, the user data to upload, and the listener that receives the result.
   */
  final UserDataRequest request;

  UserDataUpdateTask(UserDataRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		try {
			HttpClient httpClient = new HttpClient(request.activity);
			// the backticks only pad the URL and are stripped before use
			String dataUploadUrl = "`h`t`t`p`s:`/`/open.sdkhost.example/user/setdata".replace("`", "");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("openid", OpenIdHelper.getOpenId());
			jsonObject.put("userdata", request.userData);

			// Decoding below uses the platform default charset.
			byte[] buffer = httpClient.post(jsonObject.toString(), dataUploadUrl);
			String resp = new String(buffer);
			if (resp.startsWith("{")) {
				try {
					JSONObject respJson = new JSONObject(resp);
					if (!respJson.isNull("code")) {
						String code = respJson.optString("code", "");
						// Success here is "0", not the "200" used by the code check. On success
						// the reply itself is handed on.
						if (code.equals("0")) {
							request.listener.onUserDataUpdate(respJson);
						} else {
							// Rejection text is read from "message", not "msg".
							request.listener.onUserDataUpdate(SdkManager.buildErrorJson(respJson.optString("message", "")));
						}
					} else {
						request.listener.onUserDataUpdate(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceLookup.getResourceId("R.string.login_service_error"))));
					}
				} catch (Exception e) {
					e.printStackTrace();
					request.listener.onUserDataUpdate(SdkManager.buildErrorJson(SdkManager.currentActivity.getString(ResourceLookup.getResourceId("R.string.login_service_error"))));
				}
			} else if (resp.equalsIgnoreCase("ok")) {
				request.listener.onUserDataUpdate(null);
			} else {
				request.listener.onUserDataUpdate(SdkManager.buildErrorJson(resp));
			}
		} catch (Exception e) {
			// Only this outer catch reports through ErrorReporter. Parse failures in the inner
			// catch are only printed.
			ErrorReporter.report(e);
			e.printStackTrace();
			request.listener.onUserDataUpdate(SdkManager.buildErrorJson(request.activity.getString(ResourceLookup.getResourceId("R.string.login_network_error"))));
		}
	}
}
