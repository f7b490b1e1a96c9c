/*
 * Gathers app, channel and device identifiers into one JSON body and posts it to the config
 * endpoint. When the reply's code is 0, it stores the Base64-decoded data as SdkManager.config.
 * After that it calls onInitSuccess on every non-null registered init listener and empties the
 * list, whatever happened, because any exception is only reported.
 */
package com.myapp.sdkproxy.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.HttpClient;

import org.json.JSONObject;

/**
 * 取配置的任务
 */
final class BackgroundTask implements Runnable{

	@Override
	public void run() {
		try{
			// 取平台相关标识和游戏相关标识
			JSONObject json = new JSONObject();
			json.put("appid", SdkManager.getAppId());
			json.put("channel", SdkManager.getChannelFromConfig());
			json.put("pkg_id", SdkManager.getConfigValue(".", "program_id"));
			json.put("version", SdkManager.getVersionCode());
			// 取设备相关属性
			json.put("uid", SdkManager.getChannelFromConfig()+"_"+SdkManager.getAndroidId());
			json.put("imei", SdkManager.getImei());
			json.put("imsi", SdkManager.getImsi());
			json.put("iccid", OpenIdHelper.getInfo("simsn"));
			json.put("mobile", OpenIdHelper.getInfo("mobile"));
			json.put("operator", OpenIdHelper.getInfo("operator"));
			json.put("model", Build.MODEL);
			json.put("release", Build.VERSION.RELEASE);
			json.put("manufacturer", Build.MANUFACTURER);
			// 第一次启动的本地时间
			SharedPreferences conf = SdkManager.appContext.getSharedPreferences("__init", Context.MODE_PRIVATE);
			long st = conf.getLong("__st__", 0L);
			// Only the first run stores its time; every later run sends that same value.
			if(st==0L) {
				st = System.currentTimeMillis();
				conf.edit().putLong("__st__", st).apply();
			}
			json.put("st", st);
			// 联网取数据
			HttpClient httpClient = new HttpClient(SdkManager.appContext);
			byte[] data = httpClient.post(json.toString(), "h`tt`ps`:`/`/openapi.gamehub.example`/da`t`a/ap`i/c`o`nf".replace("`", ""));
			// A null or empty reply leaves SdkManager.config as it was.
			if(data!=null && data.length > 0) {
				JSONObject json_conf = new JSONObject(new String(data));
				// optInt gives 0 when "code" is missing, so a reply without it is taken as
				// success.
				if (json_conf.optInt("code") == 0) {
					SdkManager.config = new JSONObject(new String(Base64.decode(json_conf.optString("data"), Base64.NO_WRAP)));
				}
			}
		}catch(final Exception e){
			ErrorReporter.report(e);
		}
		// Reached even after an exception, so init is always reported as a success.
		for(OnInitListener listener:SdkManager.initListeners) {
			 if(listener!=null) {
				 listener.onInitSuccess();
			 }
		}
		// Cleared so that a later run does not call these listeners again.
		SdkManager.initListeners.clear();
	}
}
