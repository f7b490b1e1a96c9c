/*
 * Gives tests one shared local backend and resets SdkManager's static state, so each Robolectric
 * test starts from freshly loaded SDK values. backend() starts the server on first use, keeps it
 * in a static field and points HttpClient at it through a system property. reset() calls it first,
 * then rewrites private and package statics, calls initSdkValues with the current application and
 * empties ExtensionManager's extension list. Callers must register extensions after reset, since
 * reset clears the list. waitFor pumps the main looper while polling a condition, which is how
 * tests await work whose results are posted there.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.app.prefs.ProtocolPrefs;
import com.myapp.sdkproxy.ext.ExtensionManager;
import com.myapp.sdkproxy.ext.IExtension;
import com.myapp.sdkproxy.util.HttpClient;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: one backend stand-in for the whole run, the SDK's static state made new for each
 * test (the application is MyApplication, made by Robolectric before each test), and an extension
 * that records what it hears.
 */
public class SdkTestSupport {
	/**
	 * Created on first use and reused by later calls; the property set alongside it is what
	 * HttpClient reads.
	 */
	private static BackendServer backend;

	public static synchronized BackendServer backend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start();
			// Set only when the server starts, so the property keeps pointing at the one server.
			System.setProperty(HttpClient.BACKEND_PROPERTY, backend.url());
		}
		return backend;
	}

	/** Clears what an earlier test left in the SDK's statics, then inits with this test's app. */
	public static void reset() throws Exception {
		// Ensures the backend and its URL property exist before any SDK state is rebuilt.
		backend();
		set(SdkManager.class, "configured", false);
		set(SdkManager.class, "lastInitTime", 0L);
		set(SdkManager.class, "lastRewardVideoTime", 0L);
		set(SdkManager.class, "startTime", 0L);
		set(ProtocolPrefs.class, "instance", null);
		// The fields above need reflection, while these are reachable from this package and are
		// assigned directly.
		SdkManager.lastFullScreenTime = 0L;
		SdkManager.lastInterstitialTime = 0L;
		SdkManager.initialized = false;
		// Resetting the flag and the listener list makes init run again, instead of firing newly
		// added listeners at once as it does once initialized is true.
		SdkManager.initListeners.clear();
		// Rebuilds SDK values from the application Robolectric made for this test.
		SdkManager.initSdkValues(RuntimeEnvironment.getApplication());
		// Cleared last, so the list is empty on return whatever earlier steps or tests put there.
		extensions().clear();
	}

	@SuppressWarnings("unchecked")
	static List<IExtension> extensions() throws Exception {
		Field field = ExtensionManager.class.getDeclaredField("extensions");
		field.setAccessible(true);
		return (List<IExtension>) field.get(null);
	}

	/** Registers an extension that records every hook it hears as a line. */
	public static Recorder recordExtension() throws Exception {
		Recorder recorder = new Recorder();
		extensions().add(recorder);
		return recorder;
	}

	/**
	 * Writes a static field by name, private ones included. A missing name throws
	 * NoSuchFieldException and a value of the wrong type throws IllegalArgumentException.
	 */
	public static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Reads a static field the same way; primitive values come back boxed.
	 */
	public static Object get(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** Runs the main looper until the condition holds (worker threads post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after about ten seconds with an AssertionError, so a condition that never holds
		// fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idles the looper on each round so results posted to the main thread can run; the
			// short sleep gives other threads time to progress.
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// One more idle after the condition holds runs anything posted after it turned true.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Turns each hook it overrides into a line in heard; the formats are what the tests' expected
	 * strings match.
	 */
	public static class Recorder extends IExtension {
		/**
		 * Synchronized so that hooks called from other threads and a test reading the list do not
		 * corrupt it.
		 */
		public final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void init(Activity activity, String config) {
			heard.add("init " + config);
		}

		@Override
		public void onCreate(Activity activity) {
			heard.add("create");
		}

		@Override
		public void onPause(Activity activity) {
			heard.add("pause");
		}

		@Override
		public void onResume(Activity activity) {
			heard.add("resume");
		}

		@Override
		public void onStart() {
			heard.add("start");
		}

		@Override
		public void onStop() {
			heard.add("stop");
		}

		@Override
		public void onRestart() {
			heard.add("restart");
		}

		@Override
		public void onDestroy() {
			heard.add("destroy");
		}

		@Override
		public void onActive(Activity activity) {
			heard.add("active");
		}

		@Override
		public void onEnterBackground(Activity activity) {
			heard.add("background");
		}

		@Override
		public void onNewIntent(android.content.Intent intent) {
			heard.add("newIntent");
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
			heard.add("result " + requestCode + " " + resultCode);
		}

		@Override
		public void onLogin(Activity activity, String userInfo) {
			heard.add("login " + userInfo);
		}

		@Override
		public void onExit(Activity activity) {
			heard.add("exit");
		}

		@Override
		public void onAgreePrivacy(Activity activity) {
			heard.add("agreePrivacy");
		}

		@Override
		public void logEvent(String event, String property) {
			heard.add("event " + event + " " + property);
		}

		@Override
		public void onPay(Activity activity, String payId, PayOrder order) {
			// Needs a non-null order, since the line records the order's code and amount.
			heard.add("pay " + payId + " " + order.getCode() + " " + order.getAmount());
		}

		@Override
		public void onPayResult(Activity activity, String payId, PayOrder order, int result, String message) {
			heard.add("payResult " + payId + " " + result + " " + message);
		}

		@Override
		public void onBannerAdOpened() {
			heard.add("bannerOpened");
		}

		@Override
		public void onInterstitialAdOpened() {
			heard.add("interstitialOpened");
		}

		@Override
		public void onRewardVideoAdOpened() {
			heard.add("rewardVideoOpened");
		}

		@Override
		public void onRewardVideoAdClosed() {
			heard.add("rewardVideoClosed");
		}
	}
}
