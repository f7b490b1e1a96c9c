/*
 * Pins rules the utilities keep. IniConfig must parse sections and key lines in a set way, and
 * PayOrder must be built either from a game's own order object or with a generated id.
 * PreferenceStore and NetworkHelper are checked for reopening a store by name and for naming a
 * Wi-Fi connection.
 */
package com.myapp.sdkproxy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.myapp.sdkproxy.PayOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The utilities' rules that the jobs rest on: the INI format and copying a game's order. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void iniSectionsFallBackToTheTopSectionAndSplitAtTheFirstEquals() {
		// CRLF and LF line endings are mixed, a # line is a comment, and [s] appears twice so its
		// two blocks merge. The url line splits only at its first equals sign, which keeps the
		// value x=y.
		IniConfig ini = new IniConfig("# note\r\na = 1\r\nurl = x=y\n[s]\nb = 2\n[s]\nc = 3\n");
		assertEquals("x=y", ini.getValue(".", "url"));
		// Key a is found under s even though it sits in the top section, which serves as the
		// fallback.
		assertEquals("1", ini.getValue("s", "a"));
		assertEquals("3", ini.getValue("s", "c"));
		assertEquals("2", ini.getValue("s", "b"));
		// The fallback applies only to a section that exists: an unknown section gives null, not
		// the top section's a.
		assertNull(ini.getValue("missing", "a"));
		// The comment line is not stored as a key.
		assertNull(ini.getValue(".", "# note"));
	}

	/**
	 * Plain package-private fields with no accessors, so PayOrder must read them by name; amount
	 * is a boxed Integer.
	 */
	static class GameOrder {
		String id = "o1";
		String code = "C";
		String name = "Gem";
		Integer amount = 250;
		String desc = "d";
		String notifyUrl = "u";
	}

	@Test
	public void orderIsCopiedFromTheGamesOwnOrderObject() {
		PayOrder order = new PayOrder(new GameOrder());
		assertEquals("o1 C Gem 250 d u", order.getId() + " " + order.getCode() + " " + order.getName() + " " + order.getAmount() + " " + order.getDesc() + " " + order.getNotifyUrl());
		// Built without an id, the order gets a generated one of 32 characters.
		assertEquals(32, new PayOrder("C", "Gem", 1, "", "").getId().length());
	}

	@Test
	public void storeReopensAfterClearAndWifiCountsAsTheNetwork() {
		PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "util");
		store.putString("k", "v");
		// clear is expected to leave the saved k=v in place, and getInstance to reopen the store
		// by name.
		store.clear();
		assertEquals("v", PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), "util").getString("k", ""));
		NetworkHelper network = NetworkHelper.getInstance(RuntimeEnvironment.getApplication());
		((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(true);
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		assertEquals("wifi", network.getNetworkType());
	}
}
