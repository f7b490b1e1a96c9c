/*
 * Drives SdkManager's static entry points inside a Robolectric activity and checks, through a
 * recording extension and a client that records its calls, which hooks each call reaches and in
 * what order. setUp resets all static SDK state through SdkTestSupport before installing the
 * client and registering the extension. That order matters because reset empties the extension
 * list. Listeners defined here append to the shared heard list, and each test compares that list's
 * text with an expected sequence, so the order of calls inside a test is part of what it asserts.
 */
package com.myapp.sdkproxy.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.util.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Lifecycle, config and app info, init's rules, result routing, login, exit and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	/**
	 * Collects what every listener in this class hears, in arrival order. JUnit 4 makes a new
	 * instance for each test method, so each test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<>();
	private Activity activity;
	private RecordingClient client;
	private SdkTestSupport.Recorder extension;

	@Before
	public void setUp() throws Exception {
		// Must come first: it clears the SDK statics and the extension list, which would otherwise
		// also drop the extension registered below.
		SdkTestSupport.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		client = new RecordingClient();
		SdkManager.setSdkClient(client);
		extension = SdkTestSupport.recordExtension();
	}

	/**
	 * The listener records its name on success and the name plus " failed" on failure, so an
	 * assertion can tell which registration fired.
	 */
	private OnInitListener initListener(final String name) {
		return new OnInitListener() {
			public void onInitSuccess() { heard.add(name); }
			public void onInitFailure(int code, String msg) { heard.add(name + " failed"); }
		};
	}

	/**
	 * Shared login listener; only success and failure are recorded, with the user data's JSON text
	 * or the error message appended.
	 */
	private final OnLoginListener login = new OnLoginListener() {
		public void onSuccess(JSONObject userData) { heard.add("login " + userData); }
		public void onFailure(String errorMessage) { heard.add("login failed " + errorMessage); }
		public void onLogout() { }
		public void onUserDataLoaded(JSONObject userData) { }
		public void onUserDataUpdate(JSONObject userData) { }
	};

	@Test
	public void lifecycleReachesExtensionsAndClient() {
		SdkManager.onStart();
		SdkManager.onResume(activity);
		SdkManager.onActive(activity);
		SdkManager.onPause(activity);
		SdkManager.onEnterBackground(activity);
		SdkManager.onStop();
		SdkManager.onRestart();
		SdkManager.onNewIntent(new Intent());
		SdkManager.onActivityResult(5, -1, null);
		SdkManager.onDestroy();
		// The extension hears all ten calls, including onEnterBackground and both result-code
		// arguments. The client list has nine entries, no background entry, and shows only the
		// request code, so the two expected lists differ on purpose.
		assertEquals("[start, resume, active, pause, background, stop, restart, newIntent, result 5 -1, destroy]", extension.heard.toString());
		assertEquals("[start, resume, active, pause, stop, restart, newIntent, result 5, destroy]", client.calls.toString());
	}

	@Test
	public void configAndAppInfo() throws Exception {
		assertEquals("10001 myapp 100001 1001", SdkManager.getAppId() + " " + SdkManager.getChannel() + " " + SdkManager.getPid() + " " + SdkManager.getConfigValue("", "program_id"));
		assertEquals("com.myapp.sdkproxy", SdkManager.getPackageName());
		assertTrue(SdkManager.isIaa() && SdkManager.isIap());
		assertFalse(SdkManager.isKpayChannel() || SdkManager.isDemoMode());
		// Changing only pid to 100000 flips isKpayChannel, so setConfigValue must change the live
		// config that the check reads.
		SdkManager.setConfigValue("pid", "100000");
		assertTrue(SdkManager.isKpayChannel());
		assertEquals("com.myapp.game.MainActivity", SdkManager.getLauncherClassName(activity));
		// A launcher config value takes precedence over the default class name returned just
		// above.
		SdkManager.setConfigValue("launcher", "my.Launcher");
		assertEquals("my.Launcher", SdkManager.getLauncherClassName(activity));
		assertEquals(1, SdkManager.getSdkVersionCode());
		assertEquals("1.0.0", SdkManager.getSdkVersionName());
		// Only the shape is checked: 32 lowercase hex characters.
		assertTrue(SdkManager.getUniqueId().matches("[0-9a-f]{32}"));

		// Assigns the config directly. getConfigJsonWithoutExt must return the config without ext
		// while leaving the live object untouched, which the assertion two lines down checks.
		SdkManager.config = new JSONObject("{\"qq\":\"1\",\"ext\":{\"a\":1}}");
		assertEquals("{\"qq\":\"1\"}", SdkManager.getConfigJsonWithoutExt());
		assertTrue(SdkManager.config.has("ext"));
		// Two stores opened under the same name must share data, or the read would give the empty
		// default.
		SdkManager.getStore("game").putString("level", "3");
		assertEquals("3", SdkManager.getStore("game").getString("level", ""));
	}

	@Test
	public void initRunsOncePerMinuteAndLateListenersFireAtOnce() throws Exception {
		// The second initSdk call must neither start another init nor keep its listener, so only
		// "first" and "third" are heard. A listener added through addInitListener before init
		// finishes waits alongside the first one. waitFor pumps the main looper until initialized
		// turns true.
		SdkManager.initSdk(activity, "", "", initListener("first"));
		SdkManager.initSdk(activity, "", "", initListener("second"));
		SdkManager.addInitListener(initListener("third"));
		SdkManager.onCreate(activity);
		SdkTestSupport.waitFor(() -> SdkManager.initialized);
		assertEquals("[first, third]", heard.toString());
		// The client sees create and then init exactly once, despite the two initSdk calls.
		assertEquals("[create, init]", client.calls.toString());
		// Once initialized is true, a newly added listener fires inside addInitListener itself, so
		// it is already third in heard on the next line.
		SdkManager.addInitListener(initListener("late"));
		assertEquals("late", heard.get(2));
	}

	@Test
	public void resultsAreRoutedByRequestCode() {
		SdkManager.showInput(activity, "hi", new OnInputListener() {
			public void onInput(String text) { heard.add("input " + text); }
		});
		// A result with code 0 and no data gives the input listener an empty string, which shows
		// up as "input " with a trailing space.
		SdkManager.onActivityResult(InputActivity.requestCode, 0, null);
		SdkManager.startExcode(activity, new OnExcodeListener() {
			public void onSuccess(JSONObject result) { heard.add("excode " + result); }
			public void onFailure(String errorMessage) { heard.add("excode failed " + errorMessage); }
			public void onCanceled() { heard.add("excode canceled"); }
		});
		// For the excode listener: code 0 (RESULT_CANCELED) means canceled, and -2 passes the
		// _result_ extra as the failure message. With -1 (RESULT_OK), text that is not JSON fails
		// with the localized service-error string read further down.
		SdkManager.onActivityResult(ExcodeActivity.requestCode, 0, null);
		SdkManager.onActivityResult(ExcodeActivity.requestCode, -2, new Intent().putExtra("_result_", "used"));
		SdkManager.onActivityResult(ExcodeActivity.requestCode, -1, new Intent().putExtra("_result_", "not json"));
		// setLoginListener ties login to LoginActivity's result. Code 0 gives the failure message
		// "canceled", and -1 parses _result_ as JSON and passes it to onSuccess.
		SdkManager.setLoginListener(activity, login);
		SdkManager.onActivityResult(LoginActivity.requestCode, 0, null);
		SdkManager.onActivityResult(LoginActivity.requestCode, -1, new Intent().putExtra("_result_", "{\"uid\":\"7\"}"));
		String serviceError = activity.getString(ResourceLookup.getResourceId("R.string.excode_service_error"));
		assertEquals("[input , excode canceled, excode failed used, excode failed " + serviceError + ", login failed canceled, login {\"uid\":\"7\"}]",
				heard.toString());
	}

	@Test
	public void loginGoesToTheClientOrTheLoginScreen() {
		// With the recording client installed, login is handed to it and no screen is started.
		SdkManager.login(activity, login);
		assertEquals("[login]", client.calls.toString());
		// A client that overrides nothing makes login fall back to starting LoginActivity for a
		// result.
		SdkManager.setSdkClient(new ISdkClient() {
		});
		SdkManager.login(activity, login);
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		SdkManager.setSdkClient(client);
		// reportLogin must reach both the extensions' onLogin and the client, which records it as
		// the event onLogin.
		SdkManager.reportLogin(activity, "{\"uid\":\"7\"}");
		assertTrue(extension.heard.contains("login {\"uid\":\"7\"}"));
		assertTrue(client.calls.contains("event onLogin"));
	}

	@Test
	public void exitAsksTheUserAndTellsExtensionsOnConfirm() {
		OnExitListener exit = new OnExitListener() {
			public void onExitConfirm() { heard.add("confirm"); }
			public void onExitCancel() { heard.add("cancel"); }
		};
		// The first dialog is dismissed with the negative button and the second confirmed with the
		// positive one. Idling the main looper lets anything posted by the confirm click run
		// before the checks.
		SdkManager.exit(activity, exit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SdkManager.exit(activity, exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[cancel, confirm]", heard.toString());
		// The asserts check that confirm reached the extension and the client; they do not check
		// that cancel sent nothing.
		assertTrue(extension.heard.contains("exit"));
		assertTrue(client.calls.contains("event onExit"));
	}

	@Test
	public void progressDialogAndToasts() {
		// dismissProgress takes no dialog, so it must close the one that showProgress opened.
		SdkManager.showProgress(activity, "wait");
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		SdkManager.dismissProgress();
		assertFalse(dialog.isShowing());
		SdkManager.showToast(activity, "hello", 0);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// At the logLevel left by reset, toastIfRepeated shows nothing. After logLevel is set to
		// 2, the same key shows its text.
		SdkManager.toastIfRepeated("k", "again");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		SdkManager.logLevel = 2;
		SdkManager.toastIfRepeated("k", "again");
		assertEquals("again", ShadowToast.getTextOfLatestToast());
		// The toast from postMessage appears only after the main looper runs, so it is posted
		// rather than shown directly.
		SdkManager.postMessage("from a thread");
		ShadowLooper.idleMainLooper();
		assertEquals("from a thread", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceAndScreenHelpers() {
		assertFalse(SdkManager.hasNotch(activity));
		SdkManager.hideSystemUi(activity);
		assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
		assertFalse(SdkManager.isLandscape(activity));
		// isLandscape must accept null and answer false.
		assertFalse(SdkManager.isLandscape(null));
		// The upper bound of randomInt is exclusive: each of the 20 draws must land in 1 to 3.
		for (int i = 0; i < 20; i++) {
			int n = SdkManager.randomInt(1, 4);
			assertTrue(n >= 1 && n < 4);
		}
		assertTrue(SdkManager.isMusicEnabled(activity));
		assertFalse(SdkManager.isStartFromGameCenter());
		assertNull(SdkManager.getImei());
	}
}
