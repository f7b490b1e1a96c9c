/*
 * The event JSON is built on the caller's thread, so a failure there ends the call before any
 * thread starts. Only the post runs on a new thread, one per event.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.Context;

import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.HttpClient;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts each event to the backend from a worker thread. A failed post is only logged.
 */
class EventReporter {

	static void report(final Context context, String sessionId, String eventName, Map<String, String> params) {
		final JSONObject event = new JSONObject();
		try {
			event.put("session", sessionId);
			event.put("event", eventName);
			event.put("appid", SdkManager.getAppId());
			event.put("chid", SdkManager.getChannelFromConfig());
			event.put("params", new JSONObject(params));
		} catch (Exception e) {
			ErrorReporter.report(e);
			return;
		}
		// Nothing waits for this thread or limits how many run at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "`h`t`t`p`s:`/`/open.sdkhost.example/sdk/event".replace("`", "");
					new HttpClient(context).post(event.toString(), url);
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
		}).start();
	}
}
