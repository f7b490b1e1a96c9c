/*
 * Runnable that checks a code the user entered against a remote service with an HTTP GET and gives
 * the outcome to request.listener. The progress dialog is dismissed once the request returns or
 * throws, before the listener is called. A JSON reply with code "200" passes its "content" object
 * to onSuccess, and a plain "ok" reply calls onSuccess with null. Any other reply, a missing code,
 * unparsable JSON or a network exception ends in onFailure with a message.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.ResourceLookup;

import java.net.URLEncoder;

import org.json.JSONObject;

class ExcodeTask implements Runnable {
	final ProgressDialog dialog;
  /**
   * Supplies the activity for the HTTP client and error text, the entered code, and the listener
   * that receives the result.
   */
  final ExcodeRequest request;

  ExcodeTask(ExcodeRequest request, ProgressDialog dialog) {
		this.request = request;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient httpClient = new HttpClient(request.activity);
			// "cy" channels use their own host
			String excodeUrl = !SdkManager.getChannelFromConfig().startsWith("cy") ? "`h`t`t`p`s:`/`/open.sdkhost.example/a`pi`/i`/ex`code.do".replace("`", "").toString() : "`h`t`t`p`s:`/`/opency.sdkhost.example/a`pi`/i`/ex`code.do".replace("`", "").toString();

			// The query is built by hand in this fixed order. Each value goes in as its string
			// form, so a getter returning null adds the text "null"; the code the user typed is
			// URL-encoded.
			StringBuilder excodeCheckUrl = new StringBuilder(excodeUrl);
			excodeCheckUrl.append("?v=2&appid=");
			excodeCheckUrl.append(SdkManager.getAppId());
			excodeCheckUrl.append("&chid=");
			excodeCheckUrl.append(SdkManager.getChannelFromConfig());
			excodeCheckUrl.append("&imsi=");
			excodeCheckUrl.append(SdkManager.getImsi());
			excodeCheckUrl.append("&imei=");
			excodeCheckUrl.append(SdkManager.getImei());
			excodeCheckUrl.append("&android_id=");
			excodeCheckUrl.append(SdkManager.getAndroidId());
			excodeCheckUrl.append("&excode=");
			excodeCheckUrl.append(URLEncoder.encode(request.excode, "UTF-8"));

			byte[] buffer = httpClient.get(excodeCheckUrl.toString());
			// Closing the dialog here, before parsing, means every branch below runs with the
			// dialog already gone.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Decoded with the platform default charset.
			String resp = new String(buffer);
			if (resp.startsWith("{")) {
				try {
					JSONObject respJson = new JSONObject(resp);
					if (!respJson.isNull("code")) {
						String code = respJson.optString("code", "");
						// optString converts a numeric 200 to "200", so both forms match. Any
						// other code is a failure that carries the reply's msg.
						if (code.equals("200")) {
							// getJSONObject throws if content is missing or not an object, and the
							// inner catch turns that into the service-error failure.
							JSONObject data = respJson.getJSONObject("content");
							request.listener.onSuccess(data);
						} else {
							request.listener.onFailure(respJson.optString("msg", ""));
						}
					} else {
						// The service-error text is loaded through SdkManager.currentActivity,
						// while the network-error text in the outer catch uses request.activity.
						request.listener.onFailure(SdkManager.currentActivity.getString(ResourceLookup.getResourceId("R.string.excode_service_error")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					request.listener.onFailure(SdkManager.currentActivity.getString(ResourceLookup.getResourceId("R.string.excode_service_error")));
				}
			} else if (resp.equalsIgnoreCase("ok")) {
				request.listener.onSuccess(null);
			} else {
				request.listener.onFailure(resp);
			}
		} catch (Exception e) {
			// Reached when the URL encoding or the GET throws, or when a listener call outside the
			// inner try throws.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			ErrorReporter.report(e);
			e.printStackTrace();
			request.listener.onFailure(request.activity.getString(ResourceLookup.getResourceId("R.string.excode_network_error")));
		}
	}
}
