// Stand-in for Umeng's UMConfigure (common library): not served here (the served analytics jar
// needs it). It keeps what it is handed in static fields that tests read; reset() clears them.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    // preInit(context, appkey, channel)
    public static Context preInitContext;
    public static String preInitAppKey;
    public static String preInitChannel;

    // init(context, appkey, channel, deviceType, pushSecret)
    public static Context initContext;
    public static String initAppKey;
    public static String initChannel;
    public static int initDeviceType;
    public static String initPushSecret;

    // submitPolicyGrantResult(context, granted); null until it is called
    public static Boolean policyGranted;

    public static void preInit(Context context, String appkey, String channel) {
        preInitContext = context;
        preInitAppKey = appkey;
        preInitChannel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initContext = context;
        initAppKey = appkey;
        initChannel = channel;
        initDeviceType = deviceType;
        initPushSecret = pushSecret;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    /** Test hook: forgets everything handed so far. */
    public static void reset() {
        preInitContext = null;
        preInitAppKey = null;
        preInitChannel = null;
        initContext = null;
        initAppKey = null;
        initChannel = null;
        initDeviceType = 0;
        initPushSecret = null;
        policyGranted = null;
    }
}
