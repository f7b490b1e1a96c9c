package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.ResourceLookup;

import org.json.JSONObject;

/**
 * Posted to the UI thread; loads the user data of the current openid in a worker thread and
 * reports through onUserDataLoaded on every path: the whole reply for code "0", else an error
 * object as UserDataUpdateTask gives.
 */
class UserDataLoadTask implements Runnable {
	final Activity activity;
	final OnLoginListener listener;

	UserDataLoadTask(Activity activity, OnLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				load();
			}
		}).start();
	}

	private void load() {
		String error;
		try {
			HttpClient httpClient = new HttpClient(activity);
			String url = "`h`t`t`p`s:`/`/open.sdkhost.example/user/getdata".replace("`", "");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("openid", OpenIdHelper.getOpenId());
			String resp = new String(httpClient.post(jsonObject.toString(), url));
			try {
				JSONObject respJson = new JSONObject(resp);
				if (!respJson.isNull("code")) {
					if (respJson.optString("code", "").equals("0")) {
						listener.onUserDataLoaded(respJson);
						return;
					}
					error = respJson.optString("message", "");
				} else {
					error = activity.getString(ResourceLookup.getResourceId("R.string.login_service_error"));
				}
			} catch (Exception e) {
				error = activity.getString(ResourceLookup.getResourceId("R.string.login_service_error"));
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			error = activity.getString(ResourceLookup.getResourceId("R.string.login_network_error"));
		}
		listener.onUserDataLoaded(SdkManager.buildErrorJson(error));
	}
}
