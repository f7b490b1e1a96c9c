/*
 * Lazily created singleton that holds the Wi-Fi and connectivity system services, taken from the
 * application context. If obtaining them throws, the fields stay null, and each method returns a
 * default ("" or false) instead of failing.
 */
package com.myapp.sdkproxy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkHelper {
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private static NetworkHelper instance;

	private NetworkHelper(Context context) {
		try {
			wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			connectivityManager = (ConnectivityManager) context
					.getApplicationContext().getSystemService(
							Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
		}
	}

	/**
	 * The first caller's context builds the instance; later contexts are ignored.
	 */
	public static NetworkHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkHelper(context);
		}
		return instance;
	}

	public String getNetworkType() {
		// Reports "wifi" when the radio is on and Wi-Fi is the active network.
		NetworkInfo active = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
		if (isWifiEnabled() && active != null && active.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// In every other case, including an active Wi-Fi network while isWifiEnabled is false, the
		// active network's extra info is returned, and "" when no network is active.
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {
				return info.getExtraInfo();
			}
		}
		return "";
	}

	public String getMacAddress() {
		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				return info.getMacAddress();
			}
		}
		return "";
	}

	public boolean isWifiEnabled() {
		if (wifiManager == null) {
			return false;
		} else {
			return wifiManager.isWifiEnabled();
		}
	}

}
