/*
 * ISdkClient subclass that holds the MyApplication passed to its constructor and overrides
 * nothing.
 */
package com.myapp.sdkproxy.app;

import com.myapp.sdkproxy.ISdkClient;

class SdkClientApp extends ISdkClient {

	final MyApplication application;

	SdkClientApp(MyApplication application) {
		this.application = application;
	}

}
