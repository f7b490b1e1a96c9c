package com.myapp.sdkproxy.util;

import android.content.Context;

/**
 * Finds a resource id from its name written as "R.type.name", in the app's own package.
 */
public class ResourceLookup {
	private static Context context;

	public static void init(Context context) {
		ResourceLookup.context = context.getApplicationContext();
	}

	/** 0 when there is no such resource or the name is not of that form. */
	public static int getResourceId(String name) {
		String[] parts = name.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}

	public static int resolve(String name) {
		return getResourceId(name);
	}

	public static int getId(String name) {
		return getResourceId(name);
	}
}
