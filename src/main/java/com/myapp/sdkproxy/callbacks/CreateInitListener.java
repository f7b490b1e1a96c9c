/*
 * Sets SdkManager.initialized on success; a failure is ignored and leaves the flag unchanged.
 */
package com.myapp.sdkproxy.callbacks;

import com.myapp.sdkproxy.OnInitListener;

/**
 * 初始化结果记录回调
 */
final class CreateInitListener implements OnInitListener {
	
	@Override
	public void onInitFailure(int errorCode, String msg) {
	}

	@Override
	public void onInitSuccess() {
		SdkManager.initialized = true;
	}
}
