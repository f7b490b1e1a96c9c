/*
 * Static facade between a game's activities and a pluggable ISdkClient (set through setSdkClient)
 * that forwards lifecycle, ad, payment, subscription and exit calls to that client and, for many
 * of them, to ExtensionManager first. Shared static state, namely the config JSON, session id,
 * application context, pending init listeners and last-show timestamps, is set up by initCore, so
 * payment and reporting paths first run initialization while initialized is false. Ad calls pass
 * demo-mode and per-type "ad_state" gates, and interstitial and full-screen shows also pass a
 * startup delay and a minimum interval. Payment results are wrapped in listeners, and
 * reportPayResult sends them as "onPay" events through reportEvent to EventReporter.
 */
package com.myapp.sdkproxy.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProtocolActivity;
import com.myapp.sdkproxy.app.prefs.ProtocolPrefs;
import com.myapp.sdkproxy.ext.ExtensionManager;
import com.myapp.sdkproxy.util.ErrorLogger;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every field and method is static, so all callers in the process share one set of values and
 * nothing is ever instantiated.
 */
public class SdkManager {

    /**
     * Stays null until setSdkClient is called, and most forwarding methods then quietly skip the
     * client call, so callbacks handed to them are never invoked.
     */
    static ISdkClient sdkClient;
    /**
     * Only one pending input callback exists; each showInputDialog call replaces it.
     * onActivityResult invokes it but never clears it.
     */
    private static OnInputListener inputListener;

    /**
     * initCore replaces this with an empty object, and nothing in this class fills it afterwards.
     * The keys read here are "ad_state", "delay", "interval", "banner" and "ext"; a missing key
     * means the default for that check.
     */
    static JSONObject config;
    /**
     * Regenerated on each initCore run made while initialized is false: a random UUID of 36
     * characters minus its 4 dashes gives 32 hex characters. It is passed with every reported
     * event.
     */
    protected static String sessionId;
    /**
     * Used by logError to show toasts; initSdk and setCurrentActivity overwrite it.
     */
    protected static Activity currentActivity;
    /**
     * Source of the application context for reportEvent, getChannelFromXml and resource lookups,
     * so initCore must have run before those.
     */
    protected static Context appContext;
    protected static OnInitListener initListener;
    static Dialog dialog;
    /**
     * Holds at most one dialog, because showProgressDialog dismisses the previous one before
     * creating the next.
     */
    private static ProgressDialog progressDialog;
    /**
     * Listeners queued until initialization finishes. addInitListener calls a listener at once
     * instead of queueing it when initialized is already true.
     */
    static List<OnInitListener> initListeners = new ArrayList<>();
    /**
     * While false, payment, subscription and report entry points run initialization first.
     */
    protected static boolean initialized = false;
    /**
     * 0 keeps logError silent, 1 or more writes to Log.e, and 2 or more also shows a toast.
     */
    static int logLevel = 0;

    // 上次初始化时间
    private static long lastInitTime = 0;

    // 主线程Handler
    private static Handler mainHandler = new MessageHandler(Looper.getMainLooper());

    /**
     * Returns silently in demo mode or when "ad_state.banner" is 0.
     */
    public static void showBannerAd(Activity activity, AdPosition position) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isBannerEnabled()) {
            return;
        }
        if (sdkClient != null) {
            sdkClient.showBannerAd(activity, position);
        }
    }

    /**
     * Set when the class loads; elapsedSinceStart measures from here for the startup "delay" gate.
     */
    private static long startTime = System.currentTimeMillis();

    /**
     * Starts at 0, so the first interval check sees a huge elapsed time and passes.
     */
    static long lastInterstitialTime = 0; // 上次展示插屏广告的时间
    static long lastFullScreenTime = 0; // 上次展示全屏广告的时间
    /**
     * Compared against a fixed 3000 ms gap rather than the configurable interval.
     */
    private static long lastRewardVideoTime = 0; // 上次展示激励视频广告的时间

    /**
     * Posts to the UI thread, so it can be called from any thread as long as the activity is
     * non-null.
     */
    public static void requestExitCode(Activity activity, OnExcodeListener excodeListener) {
        activity.runOnUiThread(new ExcodeDisplayTask(activity, excodeListener));
    }

    public static boolean isStartFromGameCenter() {
        if (sdkClient != null)
            return sdkClient.isStartFromGameCenter();
        return false;

    }

    /**
     * Built non-cancelable by back press and by touch outside, so dismissProgressDialog is the
     * only way it closes here. An empty or null message leaves the dialog without text.
     */
    public static void showProgressDialog(Activity activity, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message))
            progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * The reference is kept after dismissal; a later showProgressDialog replaces it.
     */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isRewardVideoEnabled() {
        return isAdStateEnabled("reward_video");
    }

    public static boolean isInterstitialEnabled() {
        return isAdStateEnabled("interstitial");
    }

    public static boolean isFullScreenEnabled() {
        return isAdStateEnabled("fullscreen");
    }

    public static boolean isSplashEnabled() {
        return isAdStateEnabled("splash");
    }

    public static boolean isBannerEnabled() {
        return isAdStateEnabled("banner");
    }


    /**
     * Each ad type counts as enabled unless "ad_state" holds an entry for it equal to 0. For
     * example, {"ad_state":{"banner":0}} turns banners off while interstitials stay on, and a
     * non-numeric entry falls back to 1 through optInt and stays enabled.
     */
    private static boolean isAdStateEnabled(String ad) {
        if (!config.has("ad_state"))
            return true;
        if (!config.optJSONObject("ad_state").has(ad))
            return true;

        return config.optJSONObject("ad_state").optInt(ad, 1) != 0;


    }


    /**
     * Without a client the game is told music is allowed.
     */
    public static boolean isMusicEnabled(Activity activity) {
        if (sdkClient != null)
            return sdkClient.isMusicEnable(activity);
        return true;
    }

    /**
     * Turns a price in hundredths into a two-decimal string: 1999 gives "19.99" and 5 gives
     * "0.05".
     */
    private static String formatPrice(int price) {
        DecimalFormat df2 = new DecimalFormat("#0.00");
        return df2.format(((float) price / 100));
    }

    /**
     * The pid comes from the store's root section, read through getPid.
     */
    public static boolean isKpayChannel() {
        return getPid() != null && getPid().equals("100000");
    }

    /**
     * Returns "" when the store is absent, so callers that compare against "true" or "y" treat the
     * flag as off.
     */
    public static String getConfigString(String path, String key) {
        if (SdkHelper.getStore() != null)
            return SdkHelper.getStore().getString(path, key);
        return "";
    }

    /**
     * Writes into the root "." section, which is where getConfigString(".", key) reads from; it
     * does nothing without a store.
     */
    public static void setConfigString(String key, String value) {
        if (SdkHelper.getStore() != null) {
            SdkHelper.getStore().getSection(".").put(key, value);
        }
    }

    /**
     * The activity argument is unused; the value is the root "provider" entry.
     */
    public static String getProvider(Activity activity) {
        return getConfigString(".", "provider");
    }



    /**
     * Passing "" as the default makes payForPoint fall back to orderNo as the order code.
     */
    public static void payByPointId(Activity activity, String orderNo, OnPayListener onPayListener) {
        payForPoint(activity, orderNo, "", onPayListener);
    }

    /**
     * A price of 0 makes payWithOrderInfo take the price from the local pay point when one exists.
     */
    public static void payByPointIdDefault(Activity activity, String orderNo, OnPayListener onPayListener) {
        payWithPrice(activity, orderNo, "", 0, onPayListener);
    }

    //支付
    public static void payForPoint(Activity activity, String orderNo, String defaultValue, OnPayListener onPayListener) {
        // Runs the initSdk path, which is skipped when the previous accepted call was less than 60
        // s earlier.
        if (!initialized) {
            initWithNullIds(activity);
        }
        final String provider = getProvider(activity);
        PayOrder order;
        // A known pay point supplies code, name, price and description. Otherwise a placeholder
        // order is built with price 0, using defaultValue as its code, or orderNo when
        // defaultValue is empty.
        PayPoint payPoint = findPayPoint(orderNo);

        if (payPoint != null) {
            order = new PayOrder(payPoint.getCode(), payPoint.getName(), payPoint.getPrice(), payPoint.getDesc(), "");
        } else {
            order = new PayOrder(TextUtils.isEmpty(defaultValue) ? orderNo : defaultValue, "", 0, "", "");
        }
        // With no provider (a null or empty value) or no sdkClient, the call fails at once with
        // 100099.
        if (!TextUtils.isEmpty(provider) && sdkClient != null) {
            // Only the check call goes to the client here; PayReportListener receives its outcome
            // together with the caller's listener.
            sdkClient.check_pay(activity, orderNo, order, new PayReportListener(onPayListener, orderNo, order));
        } else {
            // Fails synchronously on the caller's thread, so onPayListener must be non-null.
            onPayListener.onPayFailure(100099, "非法计费请求！");
        }

    }

    public static void payWithPrice(Activity activity, String orderNo, String
            orderCode, int price, OnPayListener onPayListener) {
        payWithOrderInfo(activity, orderNo, "", orderCode, price, onPayListener);
    }

    //提交订单上报
    public static void payWithOrderNumber(Activity activity, String orderNo, String
            orderCode, int price, String desc, String pid, boolean charged, String message) {
        // 订单号不足3位时左侧补0
        String paddedOrderNo = orderNo;
        // Left-pads with zeros to at least three characters: "7" becomes "007" and "12" becomes
        // "012", while longer values are unchanged. Only the PayOrder code is padded; the payId
        // reported below keeps the value as passed.
        while (paddedOrderNo.length() < 3) {
            paddedOrderNo = "0" + paddedOrderNo;
        }
        // A charged purchase reports 100000 and anything else 100099; message is passed through
        // unchanged.
        int rescode = 100099;
        if (charged) {
            rescode = 100000;
        }
        PayOrder payPoint = new PayOrder(paddedOrderNo, orderCode, price, desc, "");


        reportPayResult(activity, orderNo, payPoint, pid, rescode, message);
    }

    //提交订单
    public static void payWithOrder(Activity activity, String payId, PayOrder payPoint, OnPayListener onPayResult) {


        // The PayDialogHandler work runs on the UI thread, so callers on background threads can
        // use this.
        activity.runOnUiThread(new PayDialogHandler(payId, activity, payPoint, onPayResult));


    }


    /**
     * Localization through the client happens only when both the client and a matching point
     * exist; otherwise the raw lookup, possibly null, is returned.
     */
    public static PayPoint findPayPoint(String name) {
        PayPoint point = SdkHelper.lookupPayPoint(name);
        if (sdkClient != null && point != null) {
            return sdkClient.getLocalizedPayPoint(point);
        }

        return point;
    }

    //支付接口
    public static void payWithOrderInfo(Activity activity, String orderNo, String
            defaultValue, String orderName, int price, OnPayListener onPayListener) {


        // Same lazy initialization as payForPoint.
        if (!initialized) {
            initWithNullIds(activity);
        }
        final String provider = getProvider(activity);
        PayOrder order;
        PayPoint localPayPoint = findPayPoint(orderNo);

        if (localPayPoint != null) {
            // Caller values override the pay point's only when usable: a non-empty orderName
            // replaces the name and a positive price replaces the price. For example, price 0 with
            // a point priced 600 yields 600.
            order = new PayOrder(localPayPoint.getCode(),
                    orderName != null && orderName.length() > 0 ? orderName : localPayPoint.getName(),
                    price > 0 ? price : localPayPoint.getPrice(), localPayPoint.getDesc(), "");
        } else {
            order = new PayOrder(TextUtils.isEmpty(defaultValue) ? orderNo : defaultValue, orderName, price, "获得" + orderName, "");
        }
        // Extensions are told about the order before the client sees it, and they are told even
        // when no client exists. In that case onPayListener is never called.
        ExtensionManager.dispatchPay(activity, orderNo, order);
        if (sdkClient != null) {
            // The wrapper gets the provider captured before the call, so the report uses the
            // provider that was current when payment started.
            sdkClient.pay(activity, orderNo, order, new PayResultReportListener(onPayListener, activity, orderNo, order, provider));
        }


    }

    //订阅
    public static void subscribe(Activity activity, String orderNo, String
            defaultValue, String orderName, int price, OnPayListener onPayListener) {
        // Builds the order the same way as payWithOrderInfo but does not notify extensions.
        if (!initialized) {
            initWithNullIds(activity);
        }
        final String provider = getProvider(activity);
        PayOrder order;
        PayPoint localPayPoint = findPayPoint(orderNo);

        if (localPayPoint != null) {
            order = new PayOrder(localPayPoint.getCode(),
                    orderName != null && orderName.length() > 0 ? orderName : localPayPoint.getName(),
                    price > 0 ? price : localPayPoint.getPrice(), localPayPoint.getDesc(), "");
        } else {
            order = new PayOrder(TextUtils.isEmpty(defaultValue) ? orderNo : defaultValue, orderName, price, "获得" + orderName, "");
        }
        if (sdkClient != null) {
            sdkClient.subscribe(activity, orderNo, order, new SubscribeResultListener(onPayListener, activity, orderNo, order, provider));
        }
    }

    //查询订阅
    public static void checkSubscribe(Activity activity, String orderNo, String extra, OnPayListener onPayListener) {
        if (!initialized) {
            initWithNullIds(activity);
        }
        if (sdkClient != null) {
            // Without a client nothing happens and the listener is never called.
            sdkClient.check_subscribe(activity, orderNo, extra, new SubscribeCheckListener(onPayListener));
        }
    }

    //取消订阅
    public static void unsubscribe(Activity activity, String orderNo, String extra, OnPayListener onPayListener) {
        if (!initialized) {
            initWithNullIds(activity);
        }
        if (sdkClient != null) {
            // Without a client nothing happens and the listener is never called.
            sdkClient.unsubscribe(activity, orderNo, extra, new UnsubscribeListener(onPayListener));
        }
    }


    public static void reportPayResultDefaultProvider(Context context, String payId, PayOrder
            payPoint, int resultCode, String message) {
        // Fixes the pid to "100000", which reportPayResult records as provider "kpay".
        reportPayResult(context, payId, payPoint, "100000", resultCode, message);
    }

    public static void reportPayResult(Context context, String payId, PayOrder payPoint, String
            pid, int resultCode, String message) {
        if (!initialized) {
            // Uses initCore rather than initSdk because only a Context is available, so no init
            // listeners or activity are registered.
            SdkManager.initCore(context);
        }
        // A LinkedHashMap keeps the keys in insertion order for the reported event.
        Map<String, String> paymap = new LinkedHashMap<String, String>();
        paymap.put("payId", payId);
        JSONObject orderMap = new JSONObject();
        if (payPoint != null) {
            // A failure while filling the JSON is logged, and whatever fields were already added
            // are still sent.
            try {

                orderMap.put("id", payPoint.getId());
                orderMap.put("code", payPoint.getCode());
                orderMap.put("name", payPoint.getName());
                orderMap.put("amount", String.valueOf(payPoint.getAmount()));
                orderMap.put("desc", payPoint.getDesc());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        paymap.put("order", orderMap.toString());
        // A pid of "100000" is sent as "kpay"; any other pid is sent as given, including null.
        paymap.put("provider", "100000".equals(pid) ? "kpay" : pid);
        paymap.put("result_code", "" + resultCode);
        paymap.put("result_msg", message);
        reportEvent("onPay", paymap);
    }


    public static AdPoint getConfigStore(String name) {
        return SdkHelper.findAdPoint(name);
    }

    //展示插屏广告
    public static void showInterstitialAd(Activity activity) {
        if (isInterstitialAdReady(activity)) {
            // The timestamp is set before showing, so the interval gate counts from the show
            // attempt whether or not the ad then displays.
            lastInterstitialTime = System.currentTimeMillis();
            sdkClient.showInterstitialAd(activity);
        }
    }

    //展示全屏广告
    public static void showFullScreenAd(Activity activity) {
        // The timestamp is set before showing, so the interval gate counts from the attempt.
        if (isFullScreenAdReady(activity)) {
            lastFullScreenTime = System.currentTimeMillis();
            sdkClient.showFullScreenAd(activity);
        }
    }

    //展示激励视频广告
    public static void showRewardVideoAd(final Activity activity) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isRewardVideoEnabled()) {
            return;
        }
        if (sdkClient != null) {
            // A loaded ad is shown only if more than 3000 ms have passed since the last reward
            // video show.
            if (sdkClient.isRewardVideoAdLoaded(activity)
                    && (System.currentTimeMillis() - lastRewardVideoTime) > 3000L) {
                lastRewardVideoTime = System.currentTimeMillis();
                sdkClient.showRewardVideoAd(activity);
            }

        }
    }


    public static void destroySdk() {
        // Extensions are notified before the client, the same order as the other lifecycle
        // forwards below.
        ExtensionManager.dispatchDestroy();
        if (sdkClient != null) {
            sdkClient.onDestroy();
        }
    }

    public static void launchFromGameCenter(Activity activity) {
        if (sdkClient != null) {
            sdkClient.startFromGameCenter(activity);
        }
    }

    public static void restartSdk() {
        ExtensionManager.dispatchRestart();
        if (sdkClient != null) {
            sdkClient.onRestart();
        }
    }

    public static void startSdk() {
        ExtensionManager.dispatchStart();
        if (sdkClient != null) {
            sdkClient.onStart();
        }
    }

    public static void stopSdk() {
        ExtensionManager.dispatchStop();
        if (sdkClient != null) {
            sdkClient.onStop();
        }
    }

    /**
     * Starts a new thread on every call; onActivityCreate calls it, so each created activity
     * launches its own ConfigFetchTask.
     */
    private static void startBackgroundTask() {
        Thread task = new Thread(new ConfigFetchTask());
        task.start();
    }

    public static PayPoint[] getPayPoints() {
        PayPoint[] pays = SdkHelper.loadPayPoints();
        // Entries are replaced in the array returned by loadPayPoints, and only when a client
        // exists.
        for (int i = 0; i < pays.length; i++) {
            if (sdkClient != null)
                pays[i] = sdkClient.getLocalizedPayPoint(pays[i]);
        }
        return pays;
    }

    public static void enableImmersiveMode(Activity activity) {
        // Hides the status and navigation bars and lays content out beneath them; the sticky flag
        // lets the bars reappear briefly on a swipe.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    //展示Banner广告
    public static void showDefaultBannerAd(Activity activity) {
        if(isDemoMode())
            return;
        if (!isBannerEnabled()) {
            return;
        }
        if (sdkClient != null) {
            sdkClient.showBannerAd(activity);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result Intent the listener receives "", and getStringExtra may also yield null
        // when the extra is missing. The result is still forwarded to extensions and the client.
        if (requestCode == InputActivity.REQUEST_CODE_INPUT && inputListener != null) {
            inputListener.onInput(data != null ? data.getStringExtra("_input_") : "");
        }
        ExtensionManager.dispatchActivityResult(requestCode, resultCode, data);
        if (sdkClient != null) {
            sdkClient.onActivityResult(requestCode, resultCode, data);
        }
    }


    public static void showAbout(Activity activity) {
        try {
            Intent intent = new Intent(activity, AboutActivity.class);
            // Request code 2; a failure to start the activity is only printed.
            activity.startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Persists the flag through ProtocolPrefs, which isAgreementAccepted reads back.
     */
    public static void setAgreementState(Context context, boolean state) {
        ProtocolPrefs instance = ProtocolPrefs.getInstance(context);
        instance.setAgreed(state);
    }

    public static boolean isAgreementAccepted(Context context) {
        return ProtocolPrefs.getInstance(context).isAgreed();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkHelper.onPermissionResult(requestCode, permissions, grantResults);

    }

    public static void onNewIntent(Intent intent) {
        ExtensionManager.dispatchNewIntent(intent);
        if (sdkClient != null) {
            sdkClient.onNewIntent(intent);
        }
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void showAgreement(Activity activity) {
        try {
            // The "protocol" flag takes precedence: the stored agreement is reset to false before
            // the protocol screen is shown, so the user must accept again.
            if ("true".equals(getConfigString(".", "protocol"))) {
                setAgreementState(activity, false);
                showProtocol(activity);
            } else if ("true".equals(getConfigString(".", "privacy"))) {

                // The page address combines the "program_id" entry with the default locale as
                // language_country, for example "en_US". Backtick characters are removed before
                // the value goes into the "url" extra.
                String url = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`s`d`k`v`e`n`d`o`r`.`e`x`a`m`p`l`e`" +
                        "/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d=" + getConfigString(".", "program_id") +
                        "`&`l`a`n`g=" +
                        Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
                Intent intent = new Intent(activity, PrivacyActivity.class);
                intent.putExtra("url", url.replace("`", ""));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProtocol(Activity activity) {
        try {
            if ("true".equals(getConfigString(".", "protocol"))) {
                Intent intent = new Intent(activity, ProtocolActivity.class);
                // Request code 1; nothing is launched unless the "protocol" entry is exactly
                // "true".
                activity.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProtocolForResult(Activity activity, int requestCode) {
        try {
            if ("true".equals(getConfigString(".", "protocol"))) {
                Intent intent = new Intent(activity, ProtocolActivity.class);
                // Same as showProtocol but with a caller-chosen request code.
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityBind(Activity activity) {
        // Only extensions are told of privacy agreement; the client is not called.
        ExtensionManager.dispatchAgreePrivacy(activity);

    }


    public static void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener) {
        try {
            if (SdkManager.isDemoMode()) {
                return;
            }
            if (!SdkManager.isBannerEnabled()) {
                return;
            }
            if (sdkClient != null) {
                // The caller's listener is wrapped in BannerAdListener before reaching the client.
                sdkClient.loadBannerAd(activity, adPosition, new BannerAdListener(onAdListener));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public static void addBannerAdListener(Activity activity, OnAdListener onAdListener) {
        try {
            if (SdkManager.isDemoMode()) {
                return;
            }
            if (sdkClient != null) {
                // The listener is registered through a static method on the interface; the client
                // instance only serves as the non-null condition.
                ISdkClient.addBannerAdListener(activity, onAdListener);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public static void showHelp(Activity activity) {
        try {

            // Nothing is shown unless the "help" entry is exactly "true".
            if ("true".equals(getConfigString(".", "help"))) {
                Intent intent = new Intent(activity, HelpActivity.class);
                activity.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitApp(Activity activity, OnExitListener onExitListener) {
        try {
            if (sdkClient != null) {
                // Without a client, or if the call throws, onExitListener is never invoked.
                sdkClient.onExit(activity, new ExitListenerWrapper(activity, onExitListener));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }

        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void reportEvent(String name, Map<String, String> extInfo) {
        // The event name is logged through ErrorLogger even in demo mode, before the demo check
        // returns.
        ErrorLogger.logException("onEvent " + name);
        if (isDemoMode()) {
            return;
        }
        // Requires appContext, which only initCore sets, so this must follow initialization.
        EventReporter.report(appContext.getApplicationContext(), SdkManager.sessionId, name, extInfo);
    }

    public static void logError(String tag, String msg) {
        if (SdkManager.logLevel > 0) {
            Log.e(tag, msg);
            if (logLevel > 1) {
                // Needs a non-null currentActivity because showToast posts through it.
                showToast(currentActivity, msg, Toast.LENGTH_SHORT);
            }
        }
    }

    public static void initWithNullIds(Activity activity) {
        // Passes null ids, so the app and channel ids already stored stay unchanged.
        initWithDefaultListener(activity, null, null);
    }

    public static void initWithDefaultListener(Activity activity, String appId, String cid) {
        initSdk(activity, appId, cid, null);

    }

    private static void reportActivityState(String name, Activity activity) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The provider is read before the null check; only the activity class name depends on a
        // non-null activity.
        map.put("provider", getProvider(activity));
        if (activity != null)
            map.put("activity", activity.getClass().getName());
        reportEvent(name, map);
    }

    public static void initSdk(Activity activity, String appId, String cid, OnInitListener onInitListener) {
        // Calls less than 60000 ms after the last accepted one are dropped entirely, including
        // their listener. lastInitTime starts at 0, so the first call always runs: accepted at
        // t=0, ignored at t=30 s, accepted again at t=61 s.
        if (System.currentTimeMillis() - lastInitTime > 60000) {
            lastInitTime = System.currentTimeMillis();
            SdkManager.currentActivity = activity;
            SdkManager.initListener = onInitListener;
            if (onInitListener != null)
                SdkManager.initListeners.add(onInitListener);
            if (!TextUtils.isEmpty(appId)) {
                setAppId(appId);
            }
            if (!TextUtils.isEmpty(cid)) {
                setChannelId(cid);
            }
            // Read from the store before initCore runs in this call, so it reflects whatever store
            // already exists.
            if ("true".equals(SdkManager.getConfigString(".", "debug"))) {
                setDebugEnabled(true);
            }

            // Goes through addInitListener, so it runs immediately if initialization is already
            // done.
            SdkManager.addInitListener(new InitActivityListener(activity));
            SdkManager.initCore(activity.getApplicationContext());


        }
    }

    public static void initCore(Context context) {
        // Each call made while initialized is false makes a new session id and replaces config
        // with an empty object. Once initialized is true the call does nothing.
        if (!initialized) {
            appContext = context;
            sessionId = UUID.randomUUID().toString().replace("-", "");
            config = new JSONObject();
            SdkHelper.init(context);
            ExtensionManager.dispatchInit(context);
        }
    }

    public static void setAppId(String appId) {
        // Stored in SdkHelper's properties under "appid", which getAppId reads back.
        SdkHelper.getProperties().put("appid", appId);
    }

    public static void setChannelId(String cid) {
        // Stored under "chid", which getChannelId and getChannelFromXml read.
        SdkHelper.getProperties().put("chid", cid);
    }

    public static void onActive(Activity activity) {
        ExtensionManager.dispatchActive(activity);
        if (sdkClient != null)
            sdkClient.onActive(activity);


    }

    public static void onActivityCreate(Activity activity) {
        // Initialization runs first so the init listener, helper setup and event report below see
        // initialized state. The report needs appContext from initCore, and initSdk's 60 s window
        // can skip that step on later creates.
        SdkManager.initWithNullIds(activity);
        addInitListener(new InitFlagListener());


        SdkHelper.initActivity(activity);

        // A fetch thread starts for each created activity, before the "onCreate" event is
        // reported.
        startBackgroundTask();
        reportActivityState("onCreate", activity);
        ExtensionManager.dispatchCreate(activity);
        if (sdkClient != null) {
            sdkClient.onCreate(activity);
        }


    }

    public static void showMoreGame(Activity activity) {
        if (sdkClient != null) {
            sdkClient.onMoreGame(activity);
        }
    }

    public static void pauseSdk(Activity activity) {
        ExtensionManager.dispatchPause(activity);
        if (sdkClient != null) {
            sdkClient.onPause(activity);
        }


    }

    public static void resumeSdk(Activity activity) {
        ExtensionManager.dispatchResume(activity);
        if (sdkClient != null) {
            sdkClient.onResume(activity);
        }

    }

    public static void addInitListener(OnInitListener onInitListener) {
        // A null listener is ignored; after initialization, listeners are called at once on the
        // caller's thread.
        if (onInitListener == null)
            return;
        if (SdkManager.initialized) {
            onInitListener.onInitSuccess();
        } else {
            initListeners.add(onInitListener);
        }

    }

    public static void loadInterstitialAd(Activity activity, OnAdListener onAdListener) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isInterstitialEnabled()) {
            return;
        }
        if (sdkClient != null) {
            // The caller's listener is wrapped in InterstitialAdListener before reaching the
            // client.
            sdkClient.loadInterstitialAd(activity, new InterstitialAdListener(onAdListener));
        }
    }

    //加载激励视频广告
    public static void loadRewardVideoAd(Activity activity, OnAdListener onAdListener) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isRewardVideoEnabled()) {
            return;
        }
        if (sdkClient != null) {
            // The caller's listener is wrapped in RewardVideoAdListener before reaching the
            // client.
            sdkClient.loadRewardVideoAd(activity, new RewardVideoAdListener(onAdListener));
        }
    }

    //加载全屏广告
    public static void loadFullScreenAd(Activity activity, OnAdListener onAdListener) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isFullScreenEnabled()) {
            return;
        }
        if (sdkClient != null) {
            // The caller's listener is wrapped in FullScreenAdListener before reaching the client.
            sdkClient.loadFullScreenAd(activity, new FullScreenAdListener(onAdListener));
        }
    }


    //显示浮窗广告
    public static void showFloatAd(Activity activity, int viewPosition) {
        // Unlike the other ad calls, float ads bypass demo mode and the "ad_state" gates.
        if (sdkClient != null) {
            sdkClient.showFloatAd(activity, viewPosition);
        }
    }

    public static void hideFloatAd(Activity activity) {
        if (sdkClient != null) {
            sdkClient.hideFloatAd(activity);
        }

    }


    //隐藏Banner广告
    public static void hideBannerAd(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isBannerEnabled()) {
            return;
        }
        // Hiding also needs the top-level "banner" config value above 0, which defaults to 1 when
        // absent.
        if (sdkClient != null && config.optInt("banner", 1) > 0) {
            sdkClient.hideBannerAd(activity);
        }
    }

    //销毁Banner广告
    public static void destroyBannerAd(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isBannerEnabled()) {
            return;
        }
        if (sdkClient != null) {
            sdkClient.destroyBannerAd(activity);
        }
    }

    //销毁全屏广告
    public static void destroyFullScreenAd(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isFullScreenEnabled()) {
            return;
        }
        if (sdkClient != null) {
            sdkClient.destroyFullScreenAd(activity);
        }
    }

    //销毁插屏广告
    public static void destroyInterstitialAd(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isInterstitialEnabled()) {
            return;
        }
        if (sdkClient != null) {
            sdkClient.destroyInterstitialAd(activity);
        }
    }

    //销毁激励广告
    public static void destroyRewardVideoAd(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return;
        }
        if (!SdkManager.isRewardVideoEnabled()) {
            return;
        }
        if (sdkClient != null) {
            sdkClient.destroyRewardVideoAd(activity);
        }
    }


    public static void setDebugEnabled(boolean debugEnabled) {
        // Sets a static flag on ErrorLogger, so the change affects all later logging.
        ErrorLogger.debugEnabled = debugEnabled;
    }


    public static int getResourceId(Context context, String name) {
        // "R.drawable.icon" splits into R, drawable and icon, so the lookup is
        // getIdentifier("icon", "drawable", package). Names with fewer than three parts or not
        // starting with "R" return 0, as does an unknown resource.
        String[] rId = name.split("\\.");
        if (rId.length >= 3 && rId[0].equals("R")) {
            return context.getResources().getIdentifier(rId[2], rId[1], context.getPackageName());
        }


        return 0;
    }

    public static void setSdkClient(ISdkClient client) {
        sdkClient = client;
    }

    public static String getBlankValue() {
        return "";
    }

    public static int getAppResourceId() {
        // Needs appContext from initCore.
        return SdkHelper.getAppResourceId(appContext);
    }


    //请求退出
    public static void requestExit(Activity activity, OnExitListener onExitListener) {
        // Posts ExitDialogTask to the UI thread of the given activity.
        activity.runOnUiThread(new ExitDialogTask(activity, onExitListener));
    }

    public static void showToast(Activity activity, String message, int duration) {
        // The activity must be non-null since the task is posted through it.
        activity.runOnUiThread(new ToastTask(activity, message, duration));
    }

    public static void requestExitCodeWithMessage(final Activity activity, String message, OnExcodeListener onExcodeListener) {
        // The message travels with the listener into ExcodeTask, which runs on the UI thread.
        activity.runOnUiThread(new ExcodeTask(activity, message, onExcodeListener));
    }



    //添加插屏广告监听
    public static void addInterstitialAdListener(Activity activity, OnAdListener onAdListener) {
        try {
            if (SdkManager.isDemoMode()) {
                return;
            }
            if (sdkClient != null) {
                // Registered through a static interface method; the client only has to be
                // non-null.
                ISdkClient.addInterstitialAdListener(activity, onAdListener);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    //添加激励广告监听
    public static void addRewardVideoAdListener(Activity activity, OnAdListener onAdListener) {
        try {
            if (SdkManager.isDemoMode()) {
                return;
            }
            if (sdkClient != null) {
                // Registered through a static interface method; the client only has to be
                // non-null.
                ISdkClient.addRewardVideoAdListener(activity, onAdListener);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }


    private static void reportAdEvent(String name, String adType, String extraInfo) {
        try {
            // Packs the ad type and message into a JSON string such as {"ad":"banner","msg":"..."}
            // and sends it only to extensions.
            JSONObject object = new JSONObject();
            object.put("ad", adType);
            object.put("msg", extraInfo);
            ExtensionManager.dispatchLogEvent(name, object.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInputDialog(Activity activity, String title, OnInputListener onInputListener) {
        // The host activity must forward onActivityResult to this class, or the listener is never
        // called.
        inputListener = onInputListener;
        Intent intent = new Intent(activity, InputActivity.class);
        intent.putExtra("_text_", title);
        activity.startActivityForResult(intent, InputActivity.REQUEST_CODE_INPUT);
    }


    public static String getPlatformName() {
        return SdkHelper.platformInfo.getName();
    }

    public static String getVersionName() {
        return SdkHelper.getProperty("versionName");
    }

    public static String getVersionCode() {
        return SdkHelper.getProperty("versionCode");
    }

    public static String getPackageName() {
        return SdkHelper.getProperty("package");
    }

    public static String getImei() {
        return SdkHelper.getProperty("imei");
    }

    public static String getImsi() {
        return SdkHelper.getProperty("imsi");
    }

    public static String getAppId() {
        return SdkHelper.getProperty("appid");
    }

    public static String getChannelId() {
        return SdkHelper.getProperty("chid");
    }

    public static String getAndroidId() {
        return SdkHelper.getProperty("android_id");
    }

    public static String getContextValue() {
        return SdkHelper.getContextInfo(appContext);
    }

    public static String getChannelFromXml() {
        String cid = SdkHelper.getProperty("chid");
        // Starts from the stored "chid", and the text of each "channel" tag replaces it in turn,
        // so the last such tag wins. Any parse failure is logged and the value found so far is
        // returned.
        try (InputStream in = appContext.getClassLoader().getResourceAsStream("mmiap.xml")) { //获取mmiap.xml文件输入流
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(in, "UTF-8"); //设置输入流，这里设置的是UTF-8格式
            int event = parser.getEventType(); //产生第一个事件
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG: //判断当前事件是否是标签元素开始事件
                        String tag = parser.getName(); //得到当前的标签名字，用于判断是哪个标签
                        if ("channel".equals(tag)) {
                            cid = parser.nextText();
                        }
                        break;
                }
                event = parser.next(); //进入下一个元素并触发相应事件
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return cid;
    }

    public static String getConfigWithoutExt() {
        try {
            // Copies through a string round trip so removing "ext" leaves the shared config
            // untouched; any failure yields "{}".
            JSONObject jsonObject = new JSONObject(config.toString());
            jsonObject.remove("ext");
            return jsonObject.toString();
        } catch (Exception e) {

        }
        return new JSONObject().toString();
    }


    public static String getPid() {
        return getConfigString(".", "pid");
    }

    public static boolean isDemoMode() {
        // Only "y" in either case enables demo mode; an absent store gives "" and leaves it off.
        if("y".equalsIgnoreCase(getConfigString(".", "demo"))  ){
            return true;
        }
        return false;

    }

    public static void logEvent(String event, String extra) {
        // The client is told before extensions; extensions still receive the event without a
        // client.
        if (sdkClient != null)
            sdkClient.logEvent(event,extra);
        ExtensionManager.dispatchLogEvent(event,extra);

    }

    //全屏广告是否可展示，受启动延迟与展示间隔控制
    public static boolean isFullScreenAdReady(Activity activity) {
        // Gates are checked in order: demo mode, "ad_state", startup delay, minimum interval, then
        // whether the client has an ad loaded.
        if(isDemoMode())
            return false;
        if (!isFullScreenEnabled()) {
            return false;
        }
        if (isFullScreenDelayActive()) {
            return false;
        }
        if (isFullScreenIntervalActive()) {
            return false;
        }
        return sdkClient != null && sdkClient.isFullScreenAdLoaded(activity);
    }

    //插屏广告状态
    public static boolean isInterstitialAdReady(Activity activity) {
        if(isDemoMode())
            return false;
        if (!isInterstitialEnabled()) {
            return false;
        }
        if (isInterstitialDelayActive()) {//启动延迟内不展示
            return false;
        }
        if (isInterstitialIntervalActive()) { //展示间隔
            return false;
        }
        return sdkClient != null && sdkClient.isInterstitialAdLoaded(activity);
    }

    //全屏广告启动延迟
    private static boolean isFullScreenDelayActive() {
        // "delay" is in seconds from class load: with delay 10, any check within the first 10000
        // ms returns true and blocks the ad. With no key the delay is 0 and never blocks.
        int delay = 0;
        if (config.has("delay")) {
            delay = config.optInt("delay", 0);
        }
        return elapsedSinceStart() < delay * 1000L;
    }

    private static long elapsedSinceStart() {
        long currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis - startTime;
    }

    private static boolean isFullScreenIntervalActive() {
        // The interval defaults to 30 s, or 3 s when the channel id is "cy", and a config
        // "interval" overrides both. With 30 s and a last show 20 s ago, 20000 < 30000, so the
        // gate blocks.
        int interval = 30;
        if ("cy".equals(getChannelId())) {//该渠道使用较短间隔
            interval = 3;
        }
        if (config.has("interval")) {
            interval = config.optInt("interval", interval);
        }
        return System.currentTimeMillis() - lastFullScreenTime < interval * 1000L;
    }

    //插屏广告启动延迟
    private static boolean isInterstitialDelayActive() {
        // Uses the same "delay" key and class-load time as the full-screen gate, so both ad types
        // share one startup window.
        int delay = 0;
        if (config.has("delay")) {
            delay = config.optInt("delay", 0);
        }
        return elapsedSinceStart() < delay * 1000L;
    }

    private static boolean isInterstitialIntervalActive() {
        // Same rules as the full-screen interval but measured from lastInterstitialTime, so each
        // type throttles independently.
        int interval = 30;
        if ("cy".equals(getChannelId())) {//该渠道使用较短间隔
            interval = 3;
        }
        if (config.has("interval")) {
            interval = config.optInt("interval", interval);
        }
        return System.currentTimeMillis() - lastInterstitialTime < interval * 1000L;



    }

    //激励广告加载状态
    public static boolean isRewardVideoAdReady(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return false;
        }
        if (!SdkManager.isRewardVideoEnabled()) {
            return false;
        }
        // The same 3000 ms gap as showRewardVideoAd, so a true result means the show call will go
        // ahead.
        return sdkClient != null
                && sdkClient.isRewardVideoAdLoaded(activity)
                && System.currentTimeMillis() - lastRewardVideoTime > 3000L;
    }


    //Banner广告加载状态
    public static boolean isBannerAdLoaded(Activity activity) {
        if (SdkManager.isDemoMode()) {
            return false;
        }
        if (!SdkManager.isBannerEnabled()) {
            return false;
        }
        return sdkClient != null
                && sdkClient.isBannerAdLoaded(activity);
    }
    /**
     * On API 28 and later a cutout with at least one bounding rect returns true. Root insets are
     * null until the decor view is attached, and a missing cutout falls through to
     * manufacturer-specific checks. Unknown manufacturers give false.
     */
    public static boolean hasNotch(Activity activity) {

        // Android 9.0以上可以直接拿到刘海信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = activity.getWindow()
                    .getDecorView().getRootWindowInsets();

            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets
                        .getDisplayCutout();

                if (displayCutout != null) {
                    List<Rect> rectList = displayCutout.getBoundingRects();

                    if (rectList != null && rectList.size() > 0) {
                        return true;
                    }
                }
            }
        }
        //获取不到刘海信息时，直接通过厂商判定
        String MANUFACTURER = Build.MANUFACTURER;
        if(TextUtils.isEmpty(MANUFACTURER)){
            return false;
        }
        if (MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            return hasHuaweiNotch(activity);
        } else if (MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return hasXiaomiNotch(activity);
        } else if (MANUFACTURER.equalsIgnoreCase("oppo")) {
            return hasOppoNotch(activity);
        } else if (MANUFACTURER.equalsIgnoreCase("vivo")) {
            return hasVivoNotch(activity);
        } else {
            return false;
        }
    }

    //获取华为手机刘海设备信息
    private static boolean hasHuaweiNotch(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // A vendor utility class is loaded and its static method called by reflection; any
            // failure, such as the class being absent, leaves the result false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {

        }

        return ret;
    }

    //获取OPPO手机刘海设备信息
    private static boolean hasOppoNotch(Activity activity) {
        // Asks the package manager for a vendor-defined system feature.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //获取vivo手机刘海设备信息
    private static boolean hasVivoNotch(Activity activity) {
        boolean ret = false;
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport",int.class);
            // Calls a static vendor method with a fixed flag argument; any failure prints a trace
            // and returns false.
            ret = (boolean) get.invoke(ftFeature,0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    private static boolean hasXiaomiNotch(Activity activity) {
        // A notch is reported only when the property reads exactly 1; the 0 returned when it is
        // absent means no notch.
        return getSystemPropertyInt("ro.miui.notch",activity)== 1;
    }

    private static int getSystemPropertyInt(String key,Activity activity){
        int ret = 0 ;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get =SystemProperties.getMethod("getInt",String.class,int.class);
            // Calls the hidden static SystemProperties.getInt with default 0. Each listed
            // reflection failure prints its trace and leaves 0.
            ret = (int) get.invoke(SystemProperties,new String(key),new Integer(0));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return ret;
    }

}
