package com.myapp.sdkproxy.callbacks;

import static com.myapp.sdkproxy.callbacks.SdkTestSupport.backend;
import static com.myapp.sdkproxy.callbacks.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.ResourceLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Records what a job's listener hears, from whichever thread it is called. */
	static class Heard implements OnLoginListener, OnExcodeListener, OnCheckSensitiveListener {
		final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Holds only the payload of the last onSuccess(JSONObject). It stays null if the job
		 * failed.
		 */
		volatile JSONObject data;

		public void onSuccess(JSONObject data) {
			this.data = data;
			lines.add("success " + data);
		}

		public void onFailure(String message) {
			lines.add("failure " + message);
		}

		public void onLogout() {
			lines.add("logout");
		}

		public void onUserDataLoaded(JSONObject data) {
			lines.add("loaded " + data);
		}

		public void onUserDataUpdate(JSONObject data) {
			lines.add("update " + data);
		}

		public void onCanceled() {
			lines.add("canceled");
		}

		/**
		 * The no-argument onSuccess and the coded onFailure are what checkSensitive answers with.
		 * They are logged as "ok" and as the code then the message, so tests can compare the line
		 * text directly.
		 */
		public void onSuccess() {
			lines.add("ok");
		}

		public void onFailure(int code, String msg) {
			lines.add(code + " " + msg);
		}
	}

	/** Runs one job and waits for the one answer its listener gets. */
	private static Heard call(Consumer<Heard> job) throws Exception {
		Heard heard = new Heard();
		job.accept(heard);
		// waitFor polls until the first callback arrives. The size check then catches a job that
		// answered twice, but only if the second callback has already landed by then.
		waitFor(() -> !heard.lines.isEmpty());
		assertEquals(1, heard.lines.size());
		return heard;
	}

	private static String line(Consumer<Heard> job) throws Exception {
		return call(job).lines.get(0);
	}

	/** A string of the app's resources by name (the project's R.java ids are not the compiled ones). */
	private String text(String name) {
		// The id is resolved at runtime from the "R.string.<name>" key, so expected texts match
		// whatever the app's resources hold.
		return activity.getString(ResourceLookup.getResourceId("R.string." + name));
	}

	/**
	 * Returns the params, as JSON strings, of every recorded event whose "event" equals name, in
	 * the backend's order. The list is empty while none has arrived.
	 */
	private static List<String> events(String name) throws Exception {
		List<String> params = new ArrayList<>();
		for (JSONObject event : backend().events()) {
			if (name.equals(event.optString("event"))) {
				params.add(event.getJSONObject("params").toString());
			}
		}
		return params;
	}

	@Test
	public void initEndsWithTheConfigTheBackendServesNow() throws Exception {
		// The notice is put into the backend's served config before onCreate and removed in
		// finally. This proves init fetches the config at call time, and later tests never see the
		// notice.
		backend().config().put("notice", "maintenance at 3");
		try {
			SdkManager.onCreate(activity);
			waitFor(() -> SdkManager.initialized);
		} finally {
			backend().config().remove("notice");
		}
		assertEquals("maintenance at 3", SdkManager.config.getString("notice"));
		// Init is expected to leave no pending init listeners behind.
		assertTrue(SdkManager.initListeners.isEmpty());
	}

	@Test
	public void registerLoginAndUidLoginUseTheAccountAndStoreItsIds() throws Exception {
		String name = "player" + System.nanoTime();
		JSONObject user = call(l -> SdkManager.registerAccount(activity, name, "secret", l)).data;
		assertEquals(name, user.getString("username"));
		// Registration stores the openid and uid locally through OpenIdHelper.
		assertEquals(user.getString("openid"), OpenIdHelper.getInfo("openid"));
		assertEquals(user.getString("uid"), OpenIdHelper.getInfo("uid"));
		assertEquals("failure This username is already taken.",
				line(l -> SdkManager.registerAccount(activity, name, "other", l)));

		assertEquals("success " + user, line(l -> SdkManager.loginWithAccount(activity, name, "secret", l)));
		assertEquals("failure Wrong username or password.",
				line(l -> SdkManager.loginWithAccount(activity, name, "wrong", l)));

		// Clearing the openid first shows that loginWithUid restores it from the backend's answer,
		// which is checked right after.
		OpenIdHelper.setOpenId("");
		assertEquals("success " + user, line(l -> SdkManager.loginWithUid(activity, user.optString("uid"), l)));
		assertEquals(user.getString("openid"), OpenIdHelper.getInfo("openid"));
		assertEquals("failure Unknown uid.", line(l -> SdkManager.loginWithUid(activity, "no-such-uid", l)));
		// An empty uid is refused without waiting: the failure is already recorded when
		// loginWithUid returns, so no waitFor is used.
		Heard empty = new Heard();
		SdkManager.loginWithUid(activity, "", empty);
		assertEquals("[failure uid is null]", empty.lines.toString());
	}

	@Test
	public void userDataIsStoredAndLoadedForTheLoggedInUserOnly() throws Exception {
		// With no openid, both calls answer at once with {} each, in call order, which the
		// immediate assertion relies on.
		OpenIdHelper.setOpenId("");
		Heard none = new Heard();
		SdkManager.updateUserData(activity, "{\"level\":3}", none);
		SdkManager.getUserData(activity, none);
		assertEquals("[update {}, loaded {}]", none.lines.toString());

		String name = "saver" + System.nanoTime();
		call(l -> SdkManager.registerAccount(activity, name, "secret", l));
		// Once an account is registered, the update answers code "0", and the load returns the
		// saved string under "userdata".
		assertEquals("update {\"code\":\"0\"}", line(l -> SdkManager.updateUserData(activity, "{\"level\":3}", l)));
		String loaded = line(l -> SdkManager.getUserData(activity, l));
		assertEquals("{\"level\":3}", new JSONObject(loaded.substring("loaded ".length())).getString("userdata"));
	}

	@Test
	public void aCodeRedeemsOnceBehindAProgressDialog() throws Exception {
		backend().addCode("GIFT2024", new JSONObject().put("gold", 100)); // unused, whatever ran before
		assertEquals("success {\"gold\":100}", line(l -> SdkManager.excode(activity, "GIFT2024", l)));
		// The excode job is expected to have shown a ProgressDialog and to have hidden it once the
		// answer arrived.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.isShowing());
		// Redeeming the same code a second time must fail.
		assertEquals("failure This code has already been used.",
				line(l -> SdkManager.excode(activity, "GIFT2024", l)));
	}

	@Test
	public void textWithABlockedWordIsRefused() throws Exception {
		// Clean text gets the no-argument success. Text with a blocked word gets code 87014 with
		// its message.
		assertEquals("ok", line(l -> SdkManager.checkSensitive(activity, "hello there", l)));
		assertEquals("87014 The text contains a blocked word.",
				line(l -> SdkManager.checkSensitive(activity, "a badword here", l)));
	}

	@Test
	public void eventsReachTheBackendExceptInDemoMode() throws Exception {
		// logEvent is expected to reach extensions synchronously, as "event name json", since no
		// wait comes before the assertion.
		SdkTestSupport.Recorder extension = SdkTestSupport.recordExtension();
		SdkManager.logEvent("level_start", "{\"level\":\"3\"}");
		assertEquals("[event level_start {\"level\":\"3\"}]", extension.heard.toString());

		SdkManager.trackEvent("level_up", Collections.singletonMap("level", "3"));
		SdkManager.reportPay(activity, "net1", new PayOrder("001", "coins", 600, "100 coins", ""), 100000, "paid");
		// trackEvent and reportPay post from other threads, so the wait covers both. Filtering on
		// net1 ignores onPay events left by other tests.
		waitFor(() -> !events("level_up").isEmpty() && events("onPay").toString().contains("net1"));
		assertEquals("[{\"level\":\"3\"}]", events("level_up").toString());
		// If several onPay events contain net1, the last one found is kept.
		JSONObject pay = null;
		for (String params : events("onPay")) {
			if (params.contains("net1")) {
				pay = new JSONObject(params);
			}
		}
		assertEquals("kpay", pay.getString("provider"));
		assertEquals("100000", pay.getString("result_code"));
		assertEquals("600", new JSONObject(pay.getString("order")).getString("amount"));

		// With demo set to "y", neither the event nor the pay report is sent. The marker, tracked
		// after demo is back to "n", is waited for before checking that the demo-mode reports are
		// absent.
		SdkManager.setConfigValue("demo", "y");
		SdkManager.trackEvent("demo_event", Collections.singletonMap("level", "4"));
		SdkManager.reportPay(activity, "demo1", null, 100000, "paid");
		SdkManager.setConfigValue("demo", "n");
		SdkManager.trackEvent("marker", Collections.<String, String>emptyMap());
		waitFor(() -> !events("marker").isEmpty());
		assertTrue(events("demo_event").isEmpty());
		assertFalse(events("onPay").toString().contains("demo1"));
	}

	@Test
	public void withoutTheBackendInitCompletesAndJobsReportANetworkError() throws Exception {
		System.setProperty(HttpClient.BACKEND_PROPERTY, "http://127.0.0.1:1");
		try {
			SdkManager.onCreate(activity);
			waitFor(() -> SdkManager.initialized);
			// Init still completes, with an empty config, and each job answers with its localized
			// network-error string.
			assertEquals("{}", SdkManager.config.toString());
			assertEquals("failure " + text("login_network_error"),
					line(l -> SdkManager.loginWithAccount(activity, "anyone", "secret", l)));
			assertEquals("failure " + text("excode_network_error"),
					line(l -> SdkManager.excode(activity, "WELCOME1", l)));
		} finally {
			System.setProperty(HttpClient.BACKEND_PROPERTY, backend().url());
		}
	}
}
