/*
 * Init listener bound to an activity. On success it passes SdkManager.config as a string to
 * extensions and reads the "debug" log level, which is 0 when absent. It then initializes
 * SdkManager.sdkClient if one is set. Init failures are ignored.
 */
package com.myapp.sdkproxy.core;

import android.app.Activity;

import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * activity的初始化监听器
 */
final class InitActivityListener implements OnInitListener {
	
	final Activity activity;

	InitActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitFailure(int errorCode, String msg) {
	}

	@Override
	public void onInitSuccess() {
		try {
			ExtensionManager.dispatchInit(activity, SdkManager.config.toString());
			// 取配置开关
			SdkManager.logLevel = SdkManager.config.optInt("debug",0);
		}catch(Exception e){
			// An exception here skips the log-level read, but the sdkClient init below still runs.
			e.printStackTrace();
		}
		if(SdkManager.sdkClient!=null) {
			SdkManager.sdkClient.init(activity);
		}
	}
}
