/*
 * Sends the excode held by an ExcodeTask in a blocking HTTP GET, together with app, channel and
 * device identifiers from SdkManager. The reply becomes one onSuccess or onFailure call on the
 * task's listener, made on the thread that runs this task. The progress dialog is dismissed once a
 * reply or an error arrives.
 */
package com.myapp.sdkproxy.core;

import android.app.ProgressDialog;

import com.myapp.sdkproxy.util.ErrorLogger;
import com.myapp.sdkproxy.util.HttpClient;

import java.net.URLEncoder;

import org.json.JSONObject;

class ExcodeRequestTask implements Runnable {
	
	final ExcodeTask task;
	final ProgressDialog dialog;
	
	ExcodeRequestTask(ExcodeTask task,ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			HttpClient client = new HttpClient(task.activity);
			// Only the excode is URL-encoded as UTF-8, so characters such as & or spaces cannot
			// break the query. The other values are appended as they are.
			String url = "`h`t`t`p`s:`/`/open.gamehub.example/a`pi`/i`/ex`code.do".replace("`", "")
					+ "?v=2&appid=" + SdkManager.getAppId()
					+ "&chid=" + SdkManager.getChannelId()
					+ "&imsi="+SdkManager.getImsi()+"&imei="+SdkManager.getImei()+"&android_id="+SdkManager.getAndroidId()
					+ "&excode=" + URLEncoder.encode(task.excode, "UTF-8");
			byte[] data = client.get(url);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String result = new String(data);
			// A reply starting with "{" is parsed as JSON. Code "200" closes SdkManager.dialog and
			// succeeds with the "content" object. Any other code fails with "msg", and a missing
			// code or a parse error fails with the service-error string. A non-JSON reply succeeds
			// with null only if it is "ok" in any case; otherwise the text itself is the failure
			// message.
			if (result.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(result);
					if(!json.isNull("code")) {
						if(json.getString("code").equals("200")){
							// 成功
							if(SdkManager.dialog!=null) {
								if(SdkManager.dialog.isShowing()){
									SdkManager.dialog.dismiss();
								}
							}
							task.listener.onSuccess(json.getJSONObject("content"));
						}else{
							task.listener.onFailure(json.getString("msg"));
						}
					}else{
						task.listener.onFailure(task.activity.getString(SdkManager.getResourceId(task.activity, "R.string.excode_service_error")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					task.listener.onFailure(task.activity.getString(SdkManager.getResourceId(task.activity, "R.string.excode_service_error")));
				}
			} else {
				if (result.equalsIgnoreCase("ok")) {
					task.listener.onSuccess(null);
				} else {
					task.listener.onFailure(result);
				}
			}
		} catch (final Exception e) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ErrorLogger.log(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(SdkManager.getResourceId(task.activity, "R.string.excode_network_error")));
		}		
	}	
}
