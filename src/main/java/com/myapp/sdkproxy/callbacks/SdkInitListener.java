package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.ext.ExtensionManager;

/**
 * An init failure is ignored. Success forwards the config and then starts sdkClient.
 */
class SdkInitListener implements OnInitListener {
	@Override
	public void onInitFailure(int code, String msg) {
	}

	@Override
	public void onInitSuccess() {
		// A failure in these config steps is only printed, so sdkClient.init below still runs.
		// logLevel comes from "debug" and defaults to 0.
		try {
			ExtensionManager.dispatchInit(SdkManager.currentActivity, SdkManager.config.toString());
			SdkManager.logLevel = SdkManager.config.optInt("debug", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (SdkManager.sdkClient != null) {
			SdkManager.sdkClient.init(SdkManager.currentActivity);
		}
	}
}
