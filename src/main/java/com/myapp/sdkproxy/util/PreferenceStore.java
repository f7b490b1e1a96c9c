/*
 * Caches one store per preferences file name. Each store keeps a SharedPreferences and its editor,
 * opened lazily from the context the store was first created with. getString and putString reopen
 * the handles after clear has dropped them, and putString commits every write at once.
 */
package com.myapp.sdkproxy.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

	/**
	 * Keyed only by name, so a second getInstance call with another context returns the existing
	 * store.
	 */
	private static Map<String, PreferenceStore> instances = new HashMap<String, PreferenceStore>();

	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
	private String name = "";
	private Context context;

	private PreferenceStore(Context context, String name) {
		this.context = context;
		this.name = name;
		openPrefs();
	}

	public static PreferenceStore getInstance(Context context, String name) {
		if (!instances.containsKey(name)) {
			instances.put(name, new PreferenceStore(context, name));
		}
		return instances.get(name);
	}

	private void openPrefs() {
		// Reopens only when a handle is missing; an exception thrown here is printed and not
		// rethrown.
		if (prefs == null || editor == null) {
			try {
				prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
				editor = prefs.edit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getString(String key, String defValue) {
		if (prefs == null || editor == null) {
			openPrefs();
		}
		return prefs.getString(key, defValue);
	}

	// Drops the cached preferences so they are reopened on next access.
	public void clear() {
		prefs = null;
		editor = null;
	}

	public void putString(String key, String value) {
		if (prefs == null || editor == null) {
			openPrefs();
		}
		editor.putString(key, value);
		editor.commit();
	}

}
