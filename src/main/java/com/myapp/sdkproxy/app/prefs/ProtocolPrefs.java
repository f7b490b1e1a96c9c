/*
 * Process-wide holder of the consent flag, stored as a boolean in a private SharedPreferences file
 * and read as false until it is set.
 */
package com.myapp.sdkproxy.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolPrefs {

	private static ProtocolPrefs instance;

	private SharedPreferences prefs;

	private ProtocolPrefs(Context context) {
		this.prefs = context.getSharedPreferences("__SharedPreferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the first context's
	 * preferences are reused afterwards.
	 */
	public synchronized static ProtocolPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new ProtocolPrefs(context);
		}
		return instance;
	}

	public void setAgreed(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		// commit writes before returning, so the flag is already on disk when ProtocolActivity
		// finishes.
		editor.putBoolean("protocl", value).commit();
	}

	public boolean isAgreed() {
		return prefs.getBoolean("protocl", false);
	}

}
