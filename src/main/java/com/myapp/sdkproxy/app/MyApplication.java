package com.myapp.sdkproxy.app;

import android.app.Application;

import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.callbacks.SdkManager;
import com.myapp.sdkproxy.util.ErrorReporter;

/**
 * The game's application: starts the SDK and the client that the config's "client" key names by
 * class name, or SdkClientApp when none is named or it cannot be made.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SdkManager.initSdkValues(this);
		ISdkClient client = createClient();
		SdkManager.setSdkClient(client);
		client.onCreate(this);
	}

	private ISdkClient createClient() {
		String className = SdkManager.getConfigValue(".", "client");
		if (className != null && !className.isEmpty()) {
			try {
				return (ISdkClient) Class.forName(className).newInstance();
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		return new SdkClientApp(this);
	}
}
