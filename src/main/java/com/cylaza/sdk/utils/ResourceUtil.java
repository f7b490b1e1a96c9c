package com.cylaza.sdk.utils;

import android.content.Context;

/**
 * Keeps the application context for the client's resource lookups.
 */
public class ResourceUtil {
    private static Context context;

    public static void setContext(Context context) {
        ResourceUtil.context = context;
    }
}
