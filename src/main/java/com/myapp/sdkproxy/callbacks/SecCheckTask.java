/*
 * Runnable that posts request.text as a one-field JSON body to a remote check service and reports
 * the result through request.listener with an int code. The progress dialog is dismissed after the
 * POST returns or throws, before the listener runs. A code of 0 means success. Other codes pass
 * through with the reply's msg, and service or network problems become -1.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.ResourceLookup;

import org.json.JSONObject;

class SecCheckTask implements Runnable {
	final ProgressDialog dialog;
  final SecCheckRequest request;

  SecCheckTask(SecCheckRequest request, ProgressDialog dialog) {
		this.request = request;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient httpClient = new HttpClient(request.activity);
			String checkUrl = "`h`t`t`p`s:`/`/open.sdkhost.example/`a`pi`2`/msg_sec_check".replace("`", "");

			// String.valueOf turns null text into "null", and JSONObject.quote adds the
			// surrounding quotes and escapes special characters.
			String json = new StringBuilder("{\"text\":").append(JSONObject.quote(String.valueOf(request.text))).append("}").toString();
			byte[] buffer = httpClient.post(json, checkUrl);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			String resp = new String(buffer);
			try {
				JSONObject respJson = new JSONObject(resp);
				if (!respJson.isNull("code")) {
					// The code is parsed from its string form, so a non-numeric code throws and
					// ends in the catch below as -1 with the service-error text.
					int code = Integer.parseInt(respJson.optString("code", "-1"));
					if (code == 0) {
						request.listener.onSuccess();
					} else {
						request.listener.onFailure(code, respJson.optString("msg", ""));
					}
				} else {
					request.listener.onFailure(-1, SdkManager.currentActivity.getString(ResourceLookup.getResourceId("R.string.check_service_error")));
				}
			} catch (Exception e) {
				request.listener.onFailure(-1, SdkManager.currentActivity.getString(ResourceLookup.getResourceId("R.string.check_service_error")));
			}
		} catch (Exception e) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Every network-level failure, including the POST throwing, is reported with code -1.
			request.listener.onFailure(-1, request.activity.getString(ResourceLookup.getResourceId("R.string.check_network_error")));
		}
	}
}
