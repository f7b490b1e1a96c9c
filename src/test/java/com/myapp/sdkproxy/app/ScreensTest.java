/*
 * Robolectric tests that open each SDK screen through SdkManager, build the started activity from
 * the recorded intent, and drive its views by resource name. When a screen finishes, its result
 * goes back through SdkManager.onActivityResult, as the game would send it. Each test starts from
 * SdkTestSupport.reset and a fresh game activity whose SdkManager.onCreate has finished. The
 * game's callbacks are collected as one string each in heard, so a whole sequence is checked with
 * a single assertEquals on its toString.
 */
package com.myapp.sdkproxy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.callbacks.SdkManager;
import com.myapp.sdkproxy.callbacks.SdkTestSupport;
import com.myapp.sdkproxy.util.ResourceLookup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's screens, opened as SdkManager opens them for the game and driven through their buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Holds entries in arrival order, e.g. "success {...}", "failure msg", "canceled", "input
	 * text". Tests remove the entries they parse, so later checks see only new ones.
	 */
	private final List<String> heard = new ArrayList<>();
	/**
	 * A single object serves as the login, exchange-code and input listener, so every screen
	 * writes into the same heard list.
	 */
	private final Heard listener = new Heard();
	/**
	 * The host activity that every screen is started from; open and handBack read its recorded
	 * starts and feed results back on its behalf.
	 */
	private Activity game;

	@Before
	public void setUp() throws Exception {
		SdkTestSupport.reset();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkManager.onCreate(game);
		// onCreate's setup finishes later, so the test waits on the private initialized flag
		// before opening any screen.
		SdkTestSupport.waitFor(() -> (Boolean) SdkTestSupport.get(SdkManager.class, "initialized"));
	}

	@Test
	public void loginScreenChecksTheBoxAndTheFieldsBeforeAnyRequest() throws Exception {
		SdkManager.login(game, listener);
		LoginActivity screen = open(LoginActivity.class, LoginActivity.requestCode);
		type(screen, "login_username", "player1");
		type(screen, "login_password", "secret1");
		// Username and password are filled but the privacy box is unchecked, so confirming only
		// gives the privacy toast.
		toastAfterClick(screen, "btn_login_confirm", "login_check_privacy");
		click(screen, "login_check");
		// With the box checked, a five-character password gives the generic login_error toast
		// instead of starting a request.
		type(screen, "login_password", "12345");
		toastAfterClick(screen, "btn_login_confirm", "login_error");

		// Cancel on the login form switches to the signup form rather than closing the screen.
		click(screen, "btn_login_cancel");
		assertEquals(View.VISIBLE, view(screen, "_signup_content").getVisibility());
		toastAfterClick(screen, "btn_signup_confirm", "login_check_privacy");
		click(screen, "signup_check");
		type(screen, "signup_username", "abcde");
		// Signup needs its own box. After that, "abcde" (5 characters) is refused as too short,
		// while "player1" (7) gets past the username check.
		toastAfterClick(screen, "btn_signup_confirm", "login_username_tooshort");
		type(screen, "signup_username", "player1");
		type(screen, "signup_password", "12345");
		toastAfterClick(screen, "btn_signup_confirm", "login_password_tooshort");
		type(screen, "signup_password", "secret1");
		type(screen, "signup_password2", "secret2");
		toastAfterClick(screen, "btn_signup_confirm", "login_password_notmatch");
		// No dialog was ever shown, so every refusal happened before the progress dialog that a
		// real request opens.
		assertNull(ShadowDialog.getLatestDialog());

		click(screen, "btn_signup_close");
		handBack(screen, LoginActivity.requestCode);
		// This is one entry, not two: closing signup reaches the game as onFailure with the
		// message "canceled", not as onCanceled.
		assertEquals("[failure canceled]", heard.toString());
	}

	@Test
	public void signupThenLoginReachTheGameAndAWrongPasswordShowsTheBackendsMessage() throws Exception {
		// startLogin here and login below both open LoginActivity under the same request code.
		SdkManager.startLogin(game, listener);
		LoginActivity screen = open(LoginActivity.class, LoginActivity.requestCode);
		click(screen, "btn_login_cancel");
		click(screen, "signup_check");
		type(screen, "signup_username", "screens01");
		type(screen, "signup_password", "secret01");
		type(screen, "signup_password2", "secret01");
		click(screen, "btn_signup_confirm");
		// Signup shows a ProgressDialog while the request runs. By the time the screen finishes,
		// the dialog must be gone.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		SdkTestSupport.waitFor(screen::isFinishing);
		assertFalse(progress.isShowing());
		handBack(screen, LoginActivity.requestCode);
		// The JSON follows the "success " prefix. Removing the entry leaves heard empty for the
		// login half.
		JSONObject user = new JSONObject(heard.remove(0).substring("success ".length()));
		assertFalse(user.optString("uid").isEmpty() || user.optString("openid").isEmpty());

		SdkManager.login(game, listener);
		screen = open(LoginActivity.class, LoginActivity.requestCode);
		click(screen, "login_check");
		type(screen, "login_username", "screens01");
		// secret02 is wrong, so the screen must stay open and show the backend's message as a
		// toast.
		type(screen, "login_password", "secret02");
		click(screen, "btn_login_confirm");
		// The reply arrives off the UI thread, so the test polls for the toast instead of checking
		// right after the click.
		SdkTestSupport.waitFor(() -> "Wrong username or password.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		type(screen, "login_password", "secret01");
		click(screen, "btn_login_confirm");
		SdkTestSupport.waitFor(screen::isFinishing);
		handBack(screen, LoginActivity.requestCode);
		JSONObject again = new JSONObject(heard.remove(0).substring("success ".length()));
		// Logging in with the right password must give back the same uid and openid that signup
		// returned.
		assertEquals(user.getString("uid"), again.getString("uid"));
		assertEquals(user.getString("openid"), again.getString("openid"));
		// Each flow yields exactly one success, with no stray failure or cancel left over.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void excodeScreenTakesEightCharactersAndReportsContentFailureAndCancel() throws Exception {
		// The test backend holds one code with content {"gold":100}. The loop redeems it twice to
		// get one success and one refusal.
		SdkTestSupport.backend().addCode("GIFT2024", new JSONObject().put("gold", 100));
		for (int i = 0; i < 2; i++) {
			SdkManager.startExcode(game, listener);
			ExcodeActivity screen = open(ExcodeActivity.class, ExcodeActivity.requestCode);
			type(screen, "_excode_editText", "GIFT202");
			// Seven characters are refused on the screen with excode_length_error. Only the
			// eight-character code is sent on.
			toastAfterClick(screen, "_excode_button_left", "excode_length_error");
			type(screen, "_excode_editText", "GIFT2024");
			click(screen, "_excode_button_left");
			SdkTestSupport.waitFor(screen::isFinishing);
			handBack(screen, ExcodeActivity.requestCode);
		}
		SdkManager.startExcode(game, listener);
		ExcodeActivity screen = open(ExcodeActivity.class, ExcodeActivity.requestCode);
		click(screen, "_excode_button_right");
		handBack(screen, ExcodeActivity.requestCode);
		// First round: the content as success. Second round: the backend's already-used message as
		// failure. The right button gives a cancel.
		assertEquals("[success {\"gold\":100}, failure This code has already been used., canceled]",
				heard.toString());
	}

	@Test
	public void inputScreenShowsTheTextAndReturnsItTrimmed() throws Exception {
		SdkManager.showInput(game, "old name", listener);
		InputActivity screen = open(InputActivity.class, InputActivity.requestCode);
		// The field starts with the text passed to showInput.
		assertEquals("old name", ((TextView) view(screen, "_input_editText")).getText().toString());
		type(screen, "_input_editText", "  new name ");
		click(screen, "btn_input_confirm");
		handBack(screen, InputActivity.requestCode);
		// Leading and trailing spaces are cut before onInput, so "  new name " arrives as "new
		// name".
		assertEquals("[input new name]", heard.toString());
	}

	@Test
	public void aboutScreenShowsTheContactsOnlyWithHelpOn() throws Exception {
		SdkManager.showAbout(game);
		// SdkManager is expected to start AboutActivity with request code 2.
		AboutActivity screen = open(AboutActivity.class, 2);
		assertEquals("关于/帮助", ((TextView) view(screen, "about_title")).getText().toString());
		assertEquals(View.VISIBLE, view(screen, "_about_help_content").getVisibility());
		Adapter rows = ((ListView) view(screen, "_about_help_listview")).getAdapter();
		// Before help is set to "false", the help block shows three contact rows in this order.
		assertEquals(3, rows.getCount());
		assertEquals("123456789", ((AboutActivity.ContactItem) rows.getItem(0)).text);
		assertEquals("010-12345678", ((AboutActivity.ContactItem) rows.getItem(1)).text);
		assertEquals("support@example.com", ((AboutActivity.ContactItem) rows.getItem(2)).text);
		click(screen, "btn_about_confirm");
		assertTrue(screen.isFinishing());
		// Confirm finishes the screen with RESULT_CANCELED, so the game never gets RESULT_OK from
		// About.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

		// With help off, the title loses its help part and the contact block is GONE.
		SdkManager.setConfigValue("help", "false");
		SdkManager.showAbout(game);
		screen = open(AboutActivity.class, 2);
		assertEquals("关于", ((TextView) view(screen, "about_title")).getText().toString());
		assertEquals(View.GONE, view(screen, "_about_help_content").getVisibility());
	}

	@Test
	public void helpScreenLeavesOutQqOnOppoAndCloses() throws Exception {
		SdkManager.setChannelId("oppo");
		SdkManager.showHelp(game);
		// HelpActivity is started without a request code, so it is built from
		// getNextStartedActivity instead of open.
		HelpActivity screen = Robolectric.buildActivity(HelpActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		Adapter rows = ((ListView) view(screen, "_help_listview")).getAdapter();
		// On channel "oppo" the list has one row fewer, two instead of three.
		assertEquals(2, rows.getCount());
		assertEquals("010-12345678", ((HelpActivity.HelpItem) rows.getItem(0)).text);
		click(screen, "_help_close_btn");
		assertTrue(screen.isFinishing());

		SdkManager.setChannelId("myapp");
		SdkManager.showHelp(game);
		screen = Robolectric.buildActivity(HelpActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		assertEquals(3, ((ListView) view(screen, "_help_listview")).getAdapter().getCount());
		// Both the cancel button and the close button finish the screen.
		click(screen, "_help_cancel_btn");
		assertTrue(screen.isFinishing());

		SdkManager.setConfigValue("help", "false");
		SdkManager.showHelp(game);
		// With help off, showHelp starts no activity at all.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void agreementScreenStoresConsentTellsTheExtensionsAndCanBeRefused() throws Exception {
		// Collects what SdkManager sends to extensions, such as "agreePrivacy".
		SdkTestSupport.Recorder extension = SdkTestSupport.recordExtension();
		SdkManager.showProtocolPage(game);
		ProtocolActivity screen = open(ProtocolActivity.class, 1);
		click(screen, "btn_protocol_confirm");
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(SdkManager.hasAgreedProtocol(game));
		assertTrue(extension.heard.contains("agreePrivacy"));

		// Once consent is stored, the protocol screen finishes during setup with RESULT_OK and
		// needs no click.
		SdkManager.showProtocolPage(game);
		screen = open(ProtocolActivity.class, 1);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// After showPrivacyOrProtocol, consent reads false and the protocol screen is started
		// again.
		SdkManager.showPrivacyOrProtocol(game);
		assertFalse(SdkManager.hasAgreedProtocol(game));
		screen = open(ProtocolActivity.class, 1);
		// The first cancel only swaps the first content panel for the second; the screen stays
		// open.
		click(screen, "btn_protocol_cancel");
		assertEquals(View.GONE, view(screen, "_protocol_content_1").getVisibility());
		assertEquals(View.VISIBLE, view(screen, "_protocol_content_2").getVisibility());
		assertFalse(screen.isFinishing());
		// Disagree on the second panel finishes with RESULT_CANCELED and leaves consent unset.
		click(screen, "btn_protocol_disagree");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertFalse(SdkManager.hasAgreedProtocol(game));
	}

	@Test
	public void privacyPageLoadsTheUrlItIsGivenAndClosesWithoutOne() throws Exception {
		// The language setting ends the url, e.g. lang "en" gives a url ending in "=en".
		SdkManager.setConfigValue("lang", "en");
		SdkManager.showPrivacyOrProtocol(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		String url = intent.getStringExtra("url");
		assertTrue(url.endsWith("=en"));
		PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
		assertFalse(screen.isFinishing());
		// The WebView must load exactly the url from the intent.
		assertEquals(url, shadowOf((WebView) view(screen, "_privacy_wv")).getLastLoadedUrl());
		click(screen, "_privacy_back_btn");
		assertTrue(screen.isFinishing());

		// An intent with no url extra makes PrivacyActivity finish during setup.
		intent = new Intent(game, PrivacyActivity.class);
		assertTrue(Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get().isFinishing());
	}

	/** The screen the game started last, checked against SdkManager's class and request code, then built. */
	private <T extends Activity> T open(Class<T> type, int requestCode) {
		// Each call consumes one recorded start, so calls must follow the order in which the
		// screens were started.
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Hands the finished screen's result to SdkManager, as the game's onActivityResult does. */
	private void handBack(Activity screen, int requestCode) {
		// Ensures that the screen actually closed before its result code and intent are passed on.
		assertTrue(screen.isFinishing());
		ShadowActivity shadow = shadowOf(screen);
		SdkManager.onActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static View view(Activity screen, String id) {
		// Resolves the view by name, e.g. "login_check" becomes R.id.login_check.
		return screen.findViewById(ResourceLookup.resolve("R.id." + id));
	}

	private static void click(Activity screen, String id) {
		view(screen, id).performClick();
	}

	private static void type(Activity screen, String id, String text) {
		((TextView) view(screen, id)).setText(text);
	}

	/**
	 * Compares against the resource text, not a literal, e.g. "login_error" is read as
	 * R.string.login_error from the application.
	 */
	private static void toastAfterClick(Activity screen, String id, String message) {
		click(screen, id);
		String expected = RuntimeEnvironment.getApplication().getString(ResourceLookup.resolve("R.string." + message));
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** Records what the game's listeners hear, one line each. */
	private class Heard implements OnLoginListener, OnExcodeListener, OnInputListener {
		@Override
		public void onSuccess(JSONObject data) {
			heard.add("success " + data);
		}

		@Override
		public void onFailure(String message) {
			heard.add("failure " + message);
		}

		@Override
		public void onCanceled() {
			heard.add("canceled");
		}

		@Override
		public void onInput(String text) {
			heard.add("input " + text);
		}

		@Override
		public void onLogout() {
		}

		@Override
		public void onUserDataLoaded(JSONObject userData) {
		}

		@Override
		public void onUserDataUpdate(JSONObject userData) {
		}
	}
}
