package com.cylaza.sdk;

import android.app.Activity;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.callbacks.SdkManager;

/**
 * The client's app-level part. Init and create have nothing of their own to start: Pay and Ads
 * start the provider's services.
 */
public class App {

    public static void init(Activity activity) {
    }

    public static void onCreate(Activity activity) {
    }

    /**
     * The game's listener hears the user's answer to the SDK's exit confirmation.
     */
    public static void onExit(Activity activity, OnExitListener listener) {
        SdkManager.confirmExit(activity, listener);
    }
}
