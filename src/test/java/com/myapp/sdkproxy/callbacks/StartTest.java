/*
 * Checks start-up with the application Robolectric builds, MyApplication. The expected client
 * class must already be installed after reset, and initSdk followed by onCreate must end with the
 * backend's config loaded. The success listener records the value of initialized when it runs,
 * which pins when listeners fire relative to that flag.
 */
package com.myapp.sdkproxy.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
	}

	@Test
	public void applicationStartsTheConfiguredClientAndInitEndsWithTheBackendConfig() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals("com.cylaza.sdk.SdkClient", SdkManager.sdkClient.getClass().getName());
		SdkTestSupport.Recorder extension = SdkTestSupport.recordExtension();
		final List<String> heard = new ArrayList<>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		SdkManager.initSdk(activity, "20002", "cy01", new OnInitListener() {
			@Override
			public void onInitSuccess() {
				heard.add("success initialized=" + SdkManager.initialized);
			}

			@Override
			public void onInitFailure(int code, String msg) {
				heard.add("failure");
			}
		});
		SdkManager.onCreate(activity);
		SdkTestSupport.waitFor(() -> SdkManager.initialized);

		// initialized=false shows the listener ran before the flag was set; waitFor kept pumping
		// until it was.
		assertEquals("[success initialized=false]", heard.toString());
		// This is the qq value BackendServer puts in its config, so the config fetch reached that
		// server.
		assertEquals("123456789", SdkManager.config.getString("qq"));
		assertEquals("20002", SdkManager.getAppId());
		// The appId and channel passed to initSdk are what getAppId and getChannelFromConfig
		// return.
		assertEquals("cy01", SdkManager.getChannelFromConfig());
		assertTrue(extension.heard.contains("init " + SdkManager.config));
		// Listeners are dropped once they have fired.
		assertTrue(SdkManager.initListeners.isEmpty());
	}
}
