/*
 * Routes a game's ad, payment, login, lifecycle and analytics calls to a pluggable ISdkClient and
 * to ExtensionManager, and falls back to its own activities for login, code redemption and text
 * input. All state lives in static fields shared by every caller. initSdkValues must run first to
 * set appContext, sessionId and config; initSdk and onCreate both trigger it. Ad calls pass the
 * same gates in order: demo mode, the per-type ad_state switch and, for full-screen and
 * interstitial ads, a startup delay and a minimum interval, before the client is asked whether an
 * ad is loaded. Results from the built-in screens are matched by request code to the listener
 * stored when that screen was launched.
 */
package com.myapp.sdkproxy.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.app.AboutActivity;
import com.myapp.sdkproxy.app.ExcodeActivity;
import com.myapp.sdkproxy.app.HelpActivity;
import com.myapp.sdkproxy.app.InputActivity;
import com.myapp.sdkproxy.app.LoginActivity;
import com.myapp.sdkproxy.app.PrivacyActivity;
import com.myapp.sdkproxy.app.ProgressDialog;
import com.myapp.sdkproxy.app.ProtocolActivity;
import com.myapp.sdkproxy.app.prefs.ProtocolPrefs;
import com.myapp.sdkproxy.ext.ExtensionManager;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.myapp.sdkproxy.util.PreferenceStore;
import com.myapp.sdkproxy.util.ResourceLookup;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SdkManager {
   /**
    * Set once by initSdkValues; trackEvent and the SDK version getters dereference it, so they
    * need that initialization first.
    */
   protected static Context appContext;
   /**
    * Used for toasts in toastIfRepeated and for localized error strings in onActivityResult;
    * initSdk and setActivity replace it.
    */
   protected static Activity currentActivity;
   /**
    * While false, addInitListener queues listeners instead of calling them, and the pay and
    * subscribe entry points run initDefault first.
    */
   protected static boolean initialized = false;
   /**
    * Made once per process from a random UUID with its dashes removed (32 hex characters) and sent
    * with every tracked event.
    */
   protected static String sessionId;
   static ISdkClient sdkClient;
   /**
    * Start of the current 60-second window in which initSdk ignores repeat calls.
    */
   private static long lastInitTime = 0L;
   /**
    * Time of the last full-screen show; it starts at 0, so the first interval check always passes.
    */
   static long lastFullScreenTime = 0L;
   /**
    * Same role as lastFullScreenTime, for interstitial shows.
    */
   static long lastInterstitialTime = 0L;
   /**
    * Compared against 3000 ms so a reward video can't be shown again within three seconds of the
    * last one.
    */
   private static long lastRewardVideoTime = 0L;
   /**
    * Captured when the class loads, so the startup delay checks measure from class loading, not
    * from initSdk.
    */
   private static long startTime = System.currentTimeMillis();
   /**
    * Only read by toastIfRepeated, which shows its toast when the level is 2 or more.
    */
   static int logLevel = 0;
   /**
    * Guard that makes the body of initSdkValues run once per process.
    */
   private static boolean configured = false;
   /**
    * Only one dialog is tracked; showProgress dismisses the previous one before replacing it.
    */
   private static ProgressDialog progressDialog;
   /**
    * This and the excode and input listeners below are stored when a built-in screen is launched
    * and read back in onActivityResult; a new launch overwrites the previous one.
    */
   private static OnLoginListener loginListener;
   /**
    * Seeded from the clock and shared by randomFloat and randomInt.
    */
   private static Random random = new Random(System.currentTimeMillis());
   private static OnExcodeListener excodeListener;
   private static OnInputListener inputListener;
   /**
    * Replaced by an empty object in initSdkValues; every read uses has/opt with defaults, so a
    * missing key means ad enabled, no startup delay and the default interval.
    */
   static JSONObject config;
   protected static OnInitListener initListener;
   /**
    * Bound to the main looper, so postMessage delivers on the UI thread whichever thread calls it.
    */
   private static Handler handler = new MainHandler(Looper.getMainLooper());
   /**
    * Listeners waiting for initialization; addInitListener keeps it free of duplicates.
    */
   static List<OnInitListener> initListeners = new ArrayList<>();

   /**
    * Records the show time before delegating, which starts the next interval; isFullScreenAdReady
    * has already confirmed that sdkClient is non-null.
    */
   public static void showFullScreenAd(Activity activity) {
      if (isFullScreenAdReady(activity)) {
         lastFullScreenTime = System.currentTimeMillis();
         sdkClient.showFullScreenAd(activity);
      }

   }

   /**
    * Starts a new thread running BackgroundTask on each call; onCreate calls it, so every onCreate
    * starts another one.
    */
   private static void startBackgroundTask() {
      (new Thread(new BackgroundTask())).start();
   }

   public static boolean isRewardVideoEnabled() {
      return isAdEnabled("reward_video");
   }

   /**
    * Any failed gate is silent. Because of the 3000 ms throttle, a second call two seconds after a
    * show does nothing.
    */
   public static void showRewardVideoAdIfReady(Activity activity) {
      if (!isDemoMode()) {
         if (isRewardVideoEnabled() && sdkClient != null && sdkClient.isRewardVideoAdLoaded(activity)) {
            if (System.currentTimeMillis() - lastRewardVideoTime > 3000L) {
               lastRewardVideoTime = System.currentTimeMillis();
               sdkClient.showRewardVideoAd(activity);
            }

         }
      }
   }

   /**
    * Records the show time first so isInterstitialWithinInterval blocks the next show; readiness
    * has already checked sdkClient.
    */
   public static void showInterstitialAd(Activity activity) {
      if (isInterstitialAdReady(activity)) {
         lastInterstitialTime = System.currentTimeMillis();
         sdkClient.showInterstitialAd(activity);
      }

   }

   /**
    * The key argument is not read. With logLevel 0 or 1 nothing is shown; with 2 or more the
    * message toasts briefly on currentActivity.
    */
   public static void toastIfRepeated(String key, String message) {
      if (logLevel > 0 && logLevel > 1) {
         showToast(currentActivity, message, Toast.LENGTH_SHORT);
      }

   }

   /**
    * LinkedHashMap keeps provider before activity in the event; a null activity only drops the
    * activity entry.
    */
   private static void logActivityEvent(String eventName, Activity activity) {
      Map<String, String> params = new LinkedHashMap<>();
      params.put("provider", getProvider(activity));
      if (activity != null) {
         params.put("activity", activity.getClass().getName());
      }

      trackEvent(eventName, params);
   }

   public static boolean isStartFromGameCenter() {
      return sdkClient != null ? sdkClient.isStartFromGameCenter() : false;
   }

   /**
    * Starts from the "chid" info value, then scans mmiap.xml from the class loader, where the text
    * of the last <channel> start tag wins. Any read or parse failure is reported and the "chid"
    * value is returned instead.
    */
   public static String getChannel() {
      String channel = OpenIdHelper.getInfo("chid");

      try (InputStream in = appContext.getClassLoader().getResourceAsStream("mmiap.xml")) {
         XmlPullParser parser = Xml.newPullParser();
         parser.setInput(in, "UTF-8");

         for(int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG && "channel".equals(parser.getName())) {
               channel = parser.nextText();
            }
         }
         return channel;
      } catch (Exception e) {
         ErrorReporter.report(e);
         return channel;
      }
   }

   /**
    * The message is wrapped as {"msg": message} before dispatch; the second parameter is not read,
    * and JSON errors are printed rather than thrown.
    */
   static void reportExtEvent(String eventName, String unused, String message) {
      try {
         JSONObject object = new JSONObject();
         object.put("msg", message);
         ExtensionManager.dispatchLogEvent(eventName, object.toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void startFromGameCenter(Activity activity) {
      if (sdkClient != null) {
         sdkClient.startFromGameCenter(activity);
      }

   }

   /**
    * Localized only when both a client and a matching point exist; an unknown payId returns null.
    */
   public static PayPoint findPayPoint(String payId) {
      PayPoint point = OpenIdHelper.getPayPoint(payId);
      return sdkClient != null && point != null ? sdkClient.getLocalizedPayPoint(point) : point;
   }

   /**
    * Reads a hidden platform property by reflection through the activity's class loader. The
    * default 0 is passed to getInt and is also what comes back when any of the caught reflection
    * errors occurs.
    */
   private static int getSystemPropertyInt(String key, Activity activity) {
      int value = 0;

      try {
         Class propertiesClass = activity.getClassLoader().loadClass("android.os.SystemProperties");
         Method getInt = propertiesClass.getMethod("getInt", String.class, Integer.TYPE);
         value = (Integer)getInt.invoke(propertiesClass, key, 0);
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      } catch (NoSuchMethodException e) {
         e.printStackTrace();
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (InvocationTargetException e) {
         e.printStackTrace();
      }

      return value;
   }

   public static String getEmptyString() {
      return "";
   }

   public static void hideSystemUi(Activity activity) {
      // immersive sticky, fullscreen, hidden navigation, stable layout
      activity.getWindow().getDecorView().setSystemUiVisibility(5894);
   }

   /**
    * True only when the property reads exactly 1; a missing property gives the default 0.
    */
   private static boolean hasXiaomiNotch(Activity activity) {
      return getSystemPropertyInt("ro.miui.notch", activity) == 1;
   }

   /**
    * Only the first call does anything, so a context passed later is ignored. It stores the
    * context, creates the session id, resets config to an empty object, then initializes
    * ResourceLookup, OpenIdHelper and the extensions with the same context.
    */
   public static void initSdkValues(Context context) {
      if (!configured) {
         configured = true;
         appContext = context;
         sessionId = UUID.randomUUID().toString().replace("-", "");
         config = new JSONObject();
         ResourceLookup.init(context);
         OpenIdHelper.init(context);
         ExtensionManager.initExtensions(context);
      }

   }

   /**
    * Divides by 100 in float and formats with two decimals and at least one integer digit: 599
    * gives "5.99", 5 gives "0.05", 0 gives "0.00".
    */
   static String formatPrice(int cents) {
      DecimalFormat format = new DecimalFormat("#0.00");
      return format.format(cents / 100.0F);
   }

   /**
    * The config "launcher" value wins; an empty or missing one falls back to the g_class_name
    * string resource, found by name through ResourceLookup.
    */
   public static String getLauncherClassName(Context context) {
      String className = getConfigValue(".", "launcher");
      if (TextUtils.isEmpty(className)) {
         className = context.getString(ResourceLookup.getId("R.string.g_class_name"));
      }

      return className;
   }

   /**
    * Example: delay 5 blocks full-screen ads for the first 5000 ms after class load; with no delay
    * key the limit is 0, so nothing is blocked.
    */
   private static boolean isFullScreenWithinDelay() {
      int delay = config.has("delay") ? config.optInt("delay", 0) : 0;
      return getElapsedSinceStart() < delay * 1000L;
   }

   /**
    * The request code routes the result to whichever static listener its launcher stored. Any
    * result code other than RESULT_CANCELED and RESULT_OK reports the raw "_result_" extra as a
    * failure. Every result, handled or not, is still passed on to ExtensionManager and sdkClient at the
    * end.
    */
   public static void onActivityResult(int requestCode, int resultCode, Intent data) {
      // The input listener gets "" when the intent or its extras are missing; the result code is
      // not checked on this path.
      if (requestCode == InputActivity.requestCode) {
         if (inputListener != null) {
            String input = "";
            if (data != null) {
               Bundle extras = data.getExtras();
               if (extras != null) {
                  input = extras.getString("_input_");
               }
            }

            inputListener.onInput(input);
         }
      } else {
         JSONObject resultJson;
         // For excode results, RESULT_CANCELED goes to onCanceled, and RESULT_OK must carry a JSON
         // object in the "_result_" extra.
         if (requestCode == ExcodeActivity.requestCode) {
            if (excodeListener != null) {
               if (resultCode == Activity.RESULT_CANCELED) {
                  excodeListener.onCanceled();
               } else {
                  String result = "";
                  if (data != null) {
                     Bundle extras = data.getExtras();
                     if (extras != null) {
                        result = extras.getString("_result_");
                     }
                  }

                  if (resultCode == Activity.RESULT_OK) {
                     try {
                        resultJson = new JSONObject(result);
                        excodeListener.onSuccess(resultJson);
                     } catch (Exception e) {
                        // A missing or non-JSON result becomes the localized excode_service_error
                        // text, read through currentActivity.
                        e.printStackTrace();
                        result = currentActivity.getString(ResourceLookup.getId("R.string.excode_service_error"));
                        excodeListener.onFailure(result);
                     }
                  } else {
                     excodeListener.onFailure(result);
                  }
               }
            }
         } else if (requestCode == LoginActivity.requestCode && loginListener != null) {
            String result = "";
            if (resultCode == Activity.RESULT_CANCELED) {
               result = "canceled";
               loginListener.onFailure(result);
            } else {
               if (data != null) {
                  Bundle extras = data.getExtras();
                  if (extras != null) {
                     result = extras.getString("_result_");
                  }
               }

               if (resultCode == Activity.RESULT_OK) {
                  try {
                     JSONObject loginJson = new JSONObject(result);
                     loginListener.onSuccess(loginJson);
                  } catch (Exception e) {
                     e.printStackTrace();
                     // Login parse failures reuse the same excode_service_error string as the
                     // excode branch.
                     result = currentActivity.getString(ResourceLookup.getId("R.string.excode_service_error"));
                     loginListener.onFailure(result);
                  }
               } else {
                  loginListener.onFailure(result);
               }
            }
         }
      }

      // Runs for every request code, including the ones handled above, so extensions and the
      // client also see results from the built-in screens.
      ExtensionManager.dispatchActivityResult(requestCode, resultCode, data);
      if (sdkClient != null) {
         sdkClient.onActivityResult(requestCode, resultCode, data);
      }

   }

   private static long getElapsedSinceStart() {
      return System.currentTimeMillis() - startTime;
   }

   public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      OpenIdHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   public static void setActivity(Activity activity) {
      currentActivity = activity;
   }

   public static void setSdkClient(ISdkClient client) {
      sdkClient = client;
   }

   /**
    * Launches only when the config "protocol" value is exactly "true", using the caller's request
    * code; exceptions are printed, not thrown.
    */
   public static void showProtocol(Activity activity, int requestCode) {
      try {
         String protocol = getConfigValue(".", "protocol");
         if ("true".equals(protocol)) {
            Intent intent = new Intent(activity, ProtocolActivity.class);
            activity.startActivityForResult(intent, requestCode);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Each gate fails silently: demo mode, a banner switched off in ad_state, or no client.
    */
   public static void showBannerAd(Activity activity, AdPosition position) {
      if (!isDemoMode()) {
         if (isBannerEnabled()) {
            if (sdkClient != null) {
               sdkClient.showBannerAd(activity, position);
            }

         }
      }
   }

   /**
    * The caller's listener is first combined through ISdkClient.withBannerAdListeners and then
    * wrapped in BannerAdListener; any exception is reported instead of thrown.
    */
   public static void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
      try {
         if (!isDemoMode()) {
            if (isBannerEnabled() && sdkClient != null) {
               sdkClient.loadBannerAd(activity, position, new BannerAdListener(ISdkClient.withBannerAdListeners(listener)));
            }

         }
      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }

   public static void destroyBannerAd(Activity activity) {
      if (!isDemoMode()) {
         if (isBannerEnabled()) {
            if (sdkClient != null) {
               sdkClient.destroyBannerAd(activity);
            }

         }
      }
   }

   /**
    * Registers on ISdkClient's static hook, but only outside demo mode and when a client instance
    * is set.
    */
   public static void addBannerAdListener(Activity activity, OnAdListener listener) {
      try {
         if (!isDemoMode()) {
            if (sdkClient != null) {
               ISdkClient.addBannerAdListener(activity, listener);
            }

         }
      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }

   /**
    * The listener is stored before launching, so onActivityResult can match
    * ExcodeActivity.requestCode to it; a second call before the first result replaces it.
    */
   public static void startExcode(Activity activity, OnExcodeListener listener) {
      excodeListener = listener;
      Intent intent = new Intent(activity, ExcodeActivity.class);
      activity.startActivityForResult(intent, ExcodeActivity.requestCode);
   }

   /**
    * ExitListenerProxy sits between the client and the caller's listener; with no client, no
    * callback is made.
    */
   public static void exit(Activity activity, OnExitListener listener) {
      try {
         if (sdkClient != null) {
            sdkClient.onExit(activity, new ExitListenerProxy(activity, listener));
         }

      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }

   /**
    * The listener is stored for onActivityResult to match against LoginActivity.requestCode.
    */
   public static void startLogin(Activity activity, OnLoginListener listener) {
      loginListener = listener;
      Intent intent = new Intent(activity, LoginActivity.class);
      activity.startActivityForResult(intent, LoginActivity.requestCode);
   }

   /**
    * Sends an "onLogin" event to the client and the extensions, then passes the login itself to
    * the extensions.
    */
   public static void reportLogin(Activity activity, String userInfo) {
      logEvent("onLogin", userInfo);
      ExtensionManager.dispatchLogin(activity, userInfo);
   }

   /**
    * Posted to the UI thread, so it can be called from any thread.
    */
   public static void showToast(Activity activity, String message, int duration) {
      activity.runOnUiThread(new ToastTask(activity, message, duration));
   }

   /**
    * The request runs on the activity's UI thread and its result arrives through the listener;
    * excode below works the same way.
    */
   public static void checkSensitive(Activity activity, String text, OnCheckSensitiveListener listener) {
      SecCheckRequest request = new SecCheckRequest(activity, text, listener);
      activity.runOnUiThread(request);
   }

   public static void excode(Activity activity, String code, OnExcodeListener listener) {
      ExcodeRequest request = new ExcodeRequest(activity, code, listener);
      activity.runOnUiThread(request);
   }

   /**
    * The initial text travels in the "_text_" extra; the answer comes back in "_input_" through
    * onActivityResult.
    */
   public static void showInput(Activity activity, String text, OnInputListener listener) {
      inputListener = listener;
      Intent intent = new Intent(activity, InputActivity.class);
      intent.putExtra("_text_", text);
      activity.startActivityForResult(intent, InputActivity.requestCode);
   }

   public static void loginWithUid(Activity activity, String uid, OnLoginListener listener) {
      // An empty or null uid fails at once with "uid is null", and no task is posted.
      if (TextUtils.isEmpty(uid)) {
         listener.onFailure("uid is null");
      } else {
         UidLoginTask task = new UidLoginTask(activity, uid, listener);
         activity.runOnUiThread(task);
      }
   }

   public static void loginWithAccount(Activity activity, String username, String password, OnLoginListener listener) {
      activity.runOnUiThread(new LoginRequest(activity, username, password, listener));
   }

   public static void registerAccount(Activity activity, String username, String password, OnLoginListener listener) {
      activity.runOnUiThread(new AccountRegisterTask(activity, username, password, listener));
   }

   /**
    * Same rule as isFullScreenWithinDelay, applied to interstitial ads.
    */
   private static boolean isInterstitialWithinDelay() {
      int delay = config.has("delay") ? config.optInt("delay", 0) : 0;
      return getElapsedSinceStart() < delay * 1000L;
   }

   /**
    * The default interval is 30 s, and 3 s for any channel id starting with "cy" (for example
    * "cy01"); a config "interval" overrides both. With interval 10 and a show 4 s ago, the ad is
    * still blocked.
    */
   private static boolean isInterstitialWithinInterval() {
      int defaultInterval = 30;
      if (getChannelFromConfig() != null && getChannelFromConfig().startsWith("cy")) {
         defaultInterval = 3;
      }

      int interval = config.has("interval") ? config.optInt("interval", defaultInterval) : defaultInterval;
      return System.currentTimeMillis() - lastInterstitialTime < interval * 1000L;
   }

   /**
    * Goes through payPoint with an empty code, so an unknown payId is ordered under its own id.
    */
   public static void pay(Activity activity, String payId, OnPayListener listener) {
      payPoint(activity, payId, "", listener);
   }

   /**
    * Goes to payOrder with an empty name and price 0, so a known point's own name and price are
    * used.
    */
   public static void payById(Activity activity, String payId, OnPayListener listener) {
      payWithDescription(activity, payId, "", 0, listener);
   }

   /**
    * Before ordering, this initializes if needed. An unknown payId becomes an order with code (or
    * payId when code is empty), an empty name and price 0. With no provider (a null or empty
    * value, or no config) or no sdkClient, the failure callback is called.
    */
   public static void payPoint(Activity activity, String payId, String code, OnPayListener listener) {
      if (!initialized) {
         initDefault(activity);
      }

      String provider = getProvider(activity);
      PayPoint point = findPayPoint(payId);
      PayOrder order;
      if (point != null) {
         order = new PayOrder(point.getCode(), point.getName(), point.getPrice(), point.getDesc(), "");
      } else {
         order = new PayOrder(TextUtils.isEmpty(code) ? payId : code, "", 0, "", "");
      }

      if (!TextUtils.isEmpty(provider) && sdkClient != null) {
         // check_pay is used here rather than pay, and PayReportListener keeps payId and the order
         // for its report.
         sdkClient.check_pay(activity, payId, order, new PayReportListener(listener, payId, order));
         return;
      }

      // The failure code is 100099 with a fixed message.
      listener.onPayFailure(100099, "\u975e\u6cd5\u8ba1\u8d39\u8bf7\u6c42\uff01");
   }

   /**
    * For a known pay point, an empty name and a price of zero or less fall back to the point's own
    * values. For example, price 0 on a point priced 600 orders 600. ExtensionManager hears about the
    * order even when no sdkClient will process it.
    */
   public static void payOrder(Activity activity, String payId, String code, String name, int price, OnPayListener listener) {
      if (!initialized) {
         initDefault(activity);
      }

      String provider = getProvider(activity);
      PayPoint point = findPayPoint(payId);
      PayOrder order;
      if (point != null) {
         String orderName = name != null && name.length() > 0 ? name : point.getName();
         int orderPrice = price <= 0 ? point.getPrice() : price;
         order = new PayOrder(point.getCode(), orderName, orderPrice, point.getDesc(), "");
      } else {
         // An unknown point takes the code (or payId), the caller's name and price, and a
         // description made of a fixed prefix plus the name.
         order = new PayOrder(TextUtils.isEmpty(code) ? payId : code, name, price, "\u83b7\u5f97" + name, "");
      }

      // Extensions hear of the order before the client, and even when sdkClient is null.
      ExtensionManager.dispatchPay(activity, payId, order);
      if (sdkClient != null) {
         sdkClient.pay(activity, payId, order, new PayCallbackListener(listener, activity, payId, order, provider));
      }

   }

   /**
    * Both strings pass through to the client unchanged; without a client nothing happens and the
    * listener is not called.
    */
   public static void checkSubscribe(Activity activity, String first, String second, OnPayListener listener) {
      if (!initialized) {
         initDefault(activity);
      }

      if (sdkClient != null) {
         sdkClient.check_subscribe(activity, first, second, new CheckSubscribeListener(listener));
      }

   }

   /**
    * Builds the order the same way as payOrder, but does not notify ExtensionManager.
    */
   public static void subscribe(Activity activity, String payId, String code, String name, int price, OnPayListener listener) {
      if (!initialized) {
         initDefault(activity);
      }

      String provider = getProvider(activity);
      PayPoint point = findPayPoint(payId);
      PayOrder order;
      if (point != null) {
         String orderName = name != null && name.length() > 0 ? name : point.getName();
         int orderPrice = price <= 0 ? point.getPrice() : price;
         order = new PayOrder(point.getCode(), orderName, orderPrice, point.getDesc(), "");
      } else {
         order = new PayOrder(TextUtils.isEmpty(code) ? payId : code, name, price, "\u83b7\u5f97" + name, "");
      }

      if (sdkClient != null) {
         sdkClient.subscribe(activity, payId, order, new SubscribeListener(listener, activity, payId, order, provider));
      }

   }

   /**
    * Shows PayTestDialog on the UI thread with a caller-built order, without the init or provider
    * checks of the other pay paths.
    */
   public static void payWithOrder(Activity activity, String payId, PayOrder order, OnPayListener listener) {
      PayTestDialog dialog = new PayTestDialog(payId, activity, order, listener);
      activity.runOnUiThread(dialog);
   }

   public static void initSdkWithoutListener(Activity activity, String appId, String channelId) {
      initSdk(activity, appId, channelId, null);
   }

   public static void payWithDescription(Activity activity, String payId, String name, int price, OnPayListener listener) {
      payOrder(activity, payId, "", name, price, listener);
   }

   /**
    * Left-pads payId with zeros to three characters: "7" gives "007", "42" gives "042", "1234"
    * stays as it is. The unpadded payId is still what gets reported. success maps to 100000,
    * anything else to 100099.
    */
   public static void payWithChannel(Activity activity, String payId, String name, int amount, String desc, String provider, boolean success, String message) {
      String code = payId;
      while(code.length() < 3) {
         code = "0" + code;
      }

      int resultCode = 100099;
      if (success) {
         resultCode = 100000;
      }

      PayOrder order = new PayOrder(code, name, amount, desc, "");
      reportPayResult(activity, payId, order, provider, resultCode, message);
   }

   /**
    * Reads the same ProtocolPrefs flag that setSwitch and showPrivacyOrProtocol write.
    */
   public static boolean hasAgreedProtocol(Context context) {
      return ProtocolPrefs.getInstance(context).isAgreed();
   }

   /**
    * initSdkValues runs on every call but does nothing after the first. The rest runs only when
    * more than 60 000 ms have passed since the last accepted call, so a second call 20 s later is
    * ignored, and its listener is not registered.
    */
   public static void initSdk(Activity activity, String appId, String channelId, OnInitListener listener) {
      initSdkValues(activity.getApplicationContext());
      if (System.currentTimeMillis() - lastInitTime > 60000L) {
         lastInitTime = System.currentTimeMillis();
         currentActivity = activity;
         initListener = listener;
         addInitListener(listener);
         // An empty appId or channelId leaves the existing info value in place.
         if (!TextUtils.isEmpty(appId)) {
            setAppId(appId);
         }

         if (!TextUtils.isEmpty(channelId)) {
            setChannelId(channelId);
         }

         if ("true".equals(getConfigValue(".", "debug"))) {
            setDebugMode(true);
         }

         addInitListener(new SdkInitListener());
      }
   }

   /**
    * Enabled unless config.ad_state holds the type with value 0. For example,
    * {"ad_state":{"banner":0}} turns banners off, {"ad_state":{"banner":2}} keeps them on, and a
    * non-numeric value reads as the default 1, which also keeps them on.
    */
   private static boolean isAdEnabled(String adType) {
      return !config.has("ad_state") || !config.optJSONObject("ad_state").has(adType)
            || config.optJSONObject("ad_state").optInt(adType, 1) != 0;
   }

   public static String getVersionCode() {
      return OpenIdHelper.getInfo("versionCode");
   }

   /**
    * Besides the usual gates, this needs config "banner" above 0 (default 1).
    */
   public static void hideBannerAd(Activity activity) {
      if (!isDemoMode()) {
         if (isBannerEnabled()) {
            if (sdkClient != null) {
               if (config.optInt("banner", 1) > 0) {
                  sdkClient.hideBannerAd(activity);
               }

            }
         }
      }
   }

   public static String getVersionName() {
      return OpenIdHelper.getInfo("versionName");
   }

   public static void showFloatAd(Activity activity, int position) {
      if (sdkClient != null) {
         sdkClient.showFloatAd(activity, position);
      }

   }

   public static void hideFloatAd(Activity activity) {
      if (sdkClient != null) {
         sdkClient.hideFloatAd(activity);
      }

   }

   public static String getAppId() {
      return OpenIdHelper.getInfo("appid");
   }

   /**
    * Passes no appId, channel or listener, and is subject to the same 60-second window as initSdk.
    */
   public static void initDefault(Activity activity) {
      initSdkWithoutListener(activity, null, null);
   }

   public static PreferenceStore getStore(String name) {
      return OpenIdHelper.getStore(name);
   }

   /**
    * Returns "" when OpenIdHelper has no config, so callers' "true".equals checks read as off.
    */
   public static String getConfigValue(String section, String key) {
      if (OpenIdHelper.getConfig() != null) {
         return OpenIdHelper.getConfig().getValue(section, key);
      }
      return "";
   }

   public static String getChannelFromConfig() {
      return OpenIdHelper.getInfo("chid");
   }

   public static boolean isBannerAdLoaded(Activity activity) {
      if (isDemoMode()) {
         return false;
      } else if (!isBannerEnabled()) {
         return false;
      } else {
         return sdkClient != null && sdkClient.isBannerAdLoaded(activity);
      }
   }

   /**
    * Works on a copy parsed from the serialized text, so config itself keeps its "ext" entry; any
    * failure gives "{}".
    */
   public static String getConfigJsonWithoutExt() {
      try {
         JSONObject copy = new JSONObject(config.toString());
         copy.remove("ext");
         return copy.toString();
      } catch (Exception e) {
         return (new JSONObject()).toString();
      }
   }

   /**
    * Here only the exact channel "cy" gets the 3 s default; otherwise the rule matches
    * isInterstitialWithinInterval.
    */
   private static boolean isFullScreenWithinInterval() {
      int defaultInterval = 30;
      if ("cy".equals(getChannelFromConfig())) {
         defaultInterval = 3;
      }

      int interval = config.has("interval") ? config.optInt("interval", defaultInterval) : defaultInterval;
      return System.currentTimeMillis() - lastFullScreenTime < interval * 1000L;
   }

   /**
    * Gates run in order: demo mode, ad_state, startup delay, interval, then whether the client has
    * an ad loaded; the first failing gate returns false.
    */
   public static boolean isFullScreenAdReady(Activity activity) {
      if (isDemoMode()) {
         return false;
      } else if (!isFullScreenEnabled()) {
         return false;
      } else if (isFullScreenWithinDelay()) {
         return false;
      } else if (isFullScreenWithinInterval()) {
         return false;
      } else {
         return sdkClient != null && sdkClient.isFullScreenAdLoaded(activity);
      }
   }

   public static String getImei() {
      return OpenIdHelper.getInfo("imei");
   }

   public static boolean isInterstitialAdReady(Activity activity) {
      if (isDemoMode()) {
         return false;
      } else if (!isInterstitialEnabled()) {
         return false;
      } else if (isInterstitialWithinDelay()) {
         return false;
      } else if (isInterstitialWithinInterval()) {
         return false;
      } else {
         return sdkClient != null && sdkClient.isInterstitialAdLoaded(activity);
      }
   }

   public static boolean isSplashEnabled() {
      return isAdEnabled("splash");
   }

   public static String getImsi() {
      return OpenIdHelper.getInfo("imsi");
   }

   public static boolean isMusicEnabled(Activity activity) {
      return sdkClient != null ? sdkClient.isMusicEnable(activity) : true;
   }

   public static String getMtzType() {
      return getConfigValue(".", "mtz_type");
   }

   /**
    * Unlike full-screen ads there is no startup delay; the only timing rule is 3000 ms since the
    * last reward show.
    */
   public static boolean isRewardVideoAdReady(Activity activity) {
      if (isDemoMode()) {
         return false;
      } else if (!isRewardVideoEnabled()) {
         return false;
      } else {
         return sdkClient != null && sdkClient.isRewardVideoAdLoaded(activity) && System.currentTimeMillis() - lastRewardVideoTime > 3000L;
      }
   }

   public static String getUniqueId() {
      return OpenIdHelper.uniqueId.get();
   }

   /**
    * Extensions are notified before sdkClient, as in the other lifecycle forwarders below.
    */
   public static void onActive(Activity activity) {
      ExtensionManager.dispatchActive(activity);
      if (sdkClient != null) {
         sdkClient.onActive(activity);
      }

   }

   public static void setSwitch(Context context, boolean enabled) {
      ProtocolPrefs.getInstance(context).setAgreed(enabled);
   }

   public static String getPackageName() {
      return OpenIdHelper.getInfo("package");
   }

   public static void onEnterBackground(Activity activity) {
      ExtensionManager.dispatchEnterBackground(activity);
   }

   /**
    * Replaces each entry of the array from OpenIdHelper with its localized form; with no client
    * the entries are left as they are.
    */
   public static PayPoint[] getPayPoints() {
      PayPoint[] points = OpenIdHelper.getPayPoints();

      for(int index = 0; index < points.length; ++index) {
         if (sdkClient != null) {
            points[index] = sdkClient.getLocalizedPayPoint(points[index]);
         }
      }

      return points;
   }

   public static String getPid() {
      return getConfigValue(".", "pid");
   }

   /**
    * initDefault runs first so appContext and sessionId exist before logActivityEvent tracks
    * "onCreate". CreateInitListener runs at once if already initialized, otherwise it is queued.
    */
   public static void onCreate(Activity activity) {
      initDefault(activity);
      addInitListener(new CreateInitListener());
      OpenIdHelper.onCreate(activity);
      startBackgroundTask();
      logActivityEvent("onCreate", activity);
      ExtensionManager.dispatchCreate(activity);
      if (sdkClient != null) {
         sdkClient.onCreate(activity);
      }

   }

   public static void onNewIntent(Intent intent) {
      ExtensionManager.dispatchNewIntent(intent);
      if (sdkClient != null) {
         sdkClient.onNewIntent(intent);
      }

   }

   public static void onMoreGame(Activity activity) {
      if (sdkClient != null) {
         sdkClient.onMoreGame(activity);
      }

   }

   /**
    * Case-insensitive substring match, so "IAA" counts, and a value containing both "iaa" and
    * "iap" makes isIaa and isIap both true; with no config the value is "" and both are false.
    */
   public static boolean isIaa() {
      return getMtzType() != null && getMtzType().toLowerCase().contains("iaa");
   }

   public static void onPause(Activity activity) {
      ExtensionManager.dispatchPause(activity);
      if (sdkClient != null) {
         sdkClient.onPause(activity);
      }

   }

   public static boolean isIap() {
      return getMtzType() != null && getMtzType().toLowerCase().contains("iap");
   }

   public static void onResume(Activity activity) {
      ExtensionManager.dispatchResume(activity);
      if (sdkClient != null) {
         sdkClient.onResume(activity);
      }

   }

   public static boolean isBannerEnabled() {
      return isAdEnabled("banner");
   }

   public static void onDestroy() {
      ExtensionManager.dispatchDestroy();
      if (sdkClient != null) {
         sdkClient.onDestroy();
      }

   }

   public static void onRestart() {
      ExtensionManager.dispatchRestart();
      if (sdkClient != null) {
         sdkClient.onRestart();
      }

   }

   public static void onStart() {
      ExtensionManager.dispatchStart();
      if (sdkClient != null) {
         sdkClient.onStart();
      }

   }

   public static void onStop() {
      ExtensionManager.dispatchStop();
      if (sdkClient != null) {
         sdkClient.onStop();
      }

   }

   /**
    * The help screen opens only when config "help" is exactly "true", and no result is expected
    * from it.
    */
   public static void showHelp(Activity activity) {
      try {
         String help = getConfigValue(".", "help");
         if ("true".equals(help)) {
            Intent intent = new Intent(activity, HelpActivity.class);
            activity.startActivity(intent);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * True only for a pid of exactly "100000".
    */
   public static boolean isKpayChannel() {
      return getPid() != null && getPid().equals("100000");
   }

   public static void showPrivacyOrProtocol(Activity activity) {
      try {
         String flag = getConfigValue(".", "protocol");
         // With protocol "true" and a lang other than "en", agreement is reset to false on every
         // call before the protocol page opens.
         if ("true".equals(flag) && !"en".equals(getConfigValue(".", "lang"))) {
            ProtocolPrefs.getInstance(activity).setAgreed(false);
            showProtocolPage(activity);
         } else {
            flag = getConfigValue(".", "privacy");
            if ("true".equals(flag)) {
               // An empty app info "lang" falls back to the default locale as language_country,
               // for example "en_US".
               String lang = SdkProxy.getAppInfo(".", "lang");
               if (TextUtils.isEmpty(lang)) {
                  lang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
               }

               String url = "h`t`t`p`s`:`/`/`p`o`r`t`a`l`.`s`d`k`h`o`s`t`.`e`x`a`m`p`l`e`/`u`s`e`r`s`/`p`r`i`v`a`c`y`?`p`i`d=";
               url = url + getConfigValue(".", "program_id");
               url = url + "`&`l`a`n`g=" + lang;
               // Backtick characters are stripped after concatenation, so they never reach
               // PrivacyActivity.
               url = url.replace("`", "");
               Intent intent = new Intent(activity, PrivacyActivity.class);
               intent.putExtra("url", url);
               activity.startActivity(intent);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * "y" or "Y" enables demo mode; anything else, including "yes" or "", does not. Demo mode
    * blocks ad calls and event uploads.
    */
   public static boolean isDemoMode() {
      return "y".equalsIgnoreCase(getConfigValue(".", "demo"));
   }

   public static void showProtocolPage(Activity activity) {
      try {
         String protocol = getConfigValue(".", "protocol");
         if ("true".equals(protocol)) {
            Intent intent = new Intent(activity, ProtocolActivity.class);
            // Uses the fixed request code 1 rather than a caller-supplied one.
            activity.startActivityForResult(intent, 1);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void showAbout(Activity activity) {
      try {
         Intent intent = new Intent(activity, AboutActivity.class);
         activity.startActivityForResult(intent, 2);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static boolean isFullScreenEnabled() {
      return isAdEnabled("fullscreen");
   }

   public static void showBanner(Activity activity) {
      if (!isDemoMode()) {
         if (isBannerEnabled()) {
            if (sdkClient != null) {
               sdkClient.showBannerAd(activity);
            }

         }
      }
   }

   public static boolean isInterstitialEnabled() {
      return isAdEnabled("interstitial");
   }

   public static void destroyFullScreenAd(Activity activity) {
      if (!isDemoMode()) {
         if (isFullScreenEnabled()) {
            if (sdkClient != null) {
               sdkClient.destroyFullScreenAd(activity);
            }

         }
      }
   }

   public static void addRewardVideoAdListener(Activity activity, OnAdListener listener) {
      try {
         if (!isDemoMode()) {
            if (sdkClient != null) {
               ISdkClient.addRewardVideoAdListener(activity, listener);
            }

         }
      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }

   /**
    * Uses the client's own login when one is set, otherwise the built-in LoginActivity, whose
    * result is handled in onActivityResult.
    */
   public static void login(Activity activity, OnLoginListener listener) {
      if (sdkClient != null) {
         sdkClient.login(activity, listener);
      } else {
         startLogin(activity, listener);
      }

   }

   /**
    * Initializes if needed, then hands off to the client; without one the listener gets no
    * callback.
    */
   public static void unsubscribe(Activity activity, String payId, String extra, OnPayListener listener) {
      if (!initialized) {
         initDefault(activity);
      }

      if (sdkClient != null) {
         sdkClient.unsubscribe(activity, payId, extra, new UnsubscribeListener(listener));
      }

   }

   public static void destroyInterstitialAd(Activity activity) {
      if (!isDemoMode()) {
         if (isInterstitialEnabled()) {
            if (sdkClient != null) {
               sdkClient.destroyInterstitialAd(activity);
            }

         }
      }
   }

   public static void setDebugMode(boolean debug) {
      ErrorReporter.debug = debug;
   }

   public static void loadFullScreenAd(Activity activity, OnAdListener listener) {
      if (!isDemoMode()) {
         if (isFullScreenEnabled()) {
            if (sdkClient != null) {
               sdkClient.loadFullScreenAd(activity, new FullScreenAdListener(listener));
            }

         }
      }
   }

   /**
    * Null is ignored. After initialization the listener is called at once on the calling thread;
    * before it, the listener is queued once, so adding the same instance twice keeps one entry.
    */
   public static void addInitListener(OnInitListener listener) {
      if (listener != null) {
         if (initialized) {
            listener.onInitSuccess();
         } else if (!initListeners.contains(listener)) {
            initListeners.add(listener);
         }
      }
   }

   public static void setLoginListener(Activity activity, OnLoginListener listener) {
      loginListener = listener;
   }

   public static void setAppId(String appId) {
      // Read back by getAppId through the same info map.
      OpenIdHelper.getInfoMap().put("appid", appId);
   }

   /**
    * Writes into the "." section, where getConfigValue(".", key) will find it; ignored when there
    * is no config.
    */
   public static void setConfigValue(String key, String value) {
      if (OpenIdHelper.getConfig() != null) {
         OpenIdHelper.getConfig().getSection(".").put(key, value);
      }

   }

   public static String getAndroidId() {
      return OpenIdHelper.getInfo("android_id");
   }

   public static void destroyRewardVideoAd(Activity activity) {
      if (!isDemoMode()) {
         if (isRewardVideoEnabled()) {
            if (sdkClient != null) {
               sdkClient.destroyRewardVideoAd(activity);
            }

         }
      }
   }

   public static void loadInterstitialAd(Activity activity, OnAdListener listener) {
      if (!isDemoMode()) {
         if (isInterstitialEnabled()) {
            if (sdkClient != null) {
               sdkClient.loadInterstitialAd(activity, new InterstitialAdListener(ISdkClient.withInterstitialAdListeners(listener)));
            }

         }
      }
   }

   public static void setChannelId(String channelId) {
      // Read back by getChannelFromConfig and used as the starting value in getChannel, so it also
      // affects the interval defaults.
      OpenIdHelper.getInfoMap().put("chid", channelId);
   }

   public static int getSdkVersionCode() {
      return OpenIdHelper.getSdkVersionCode(appContext);
   }

   public static String getSdkVersionName() {
      return OpenIdHelper.getSdkVersionName(appContext);
   }

   /**
    * The activity is not read; the value comes only from config "provider".
    */
   public static String getProvider(Activity activity) {
      return getConfigValue(".", "provider");
   }

   public static void addInterstitialAdListener(Activity activity, OnAdListener listener) {
      try {
         if (!isDemoMode()) {
            if (sdkClient != null) {
               ISdkClient.addInterstitialAdListener(activity, listener);
            }

         }
      } catch (Exception e) {
         ErrorReporter.report(e);
      }
   }

   public static void loadRewardVideoAd(Activity activity, OnAdListener listener) {
      if (!isDemoMode()) {
         if (isRewardVideoEnabled()) {
            if (sdkClient != null) {
               sdkClient.loadRewardVideoAd(activity, new RewardVideoAdListener(ISdkClient.withRewardVideoAdListeners(listener)));
            }

         }
      }
   }

   /**
    * Sent with what 8001 to MainHandler on the main looper, so this can be called from background
    * threads.
    */
   public static void postMessage(String text) {
      Message message = new Message();
      message.what = 8001;
      message.obj = text;
      handler.sendMessage(message);
   }

   /**
    * The code is stored as the string "-1", not as a number.
    */
   static JSONObject buildErrorJson(String message) {
      JSONObject object = new JSONObject();

      try {
         object.put("code", "-1");
         object.put("message", message);
      } catch (Exception e) {
      }

      return object;
   }

   /**
    * On API 28 and above, a non-empty cutout rectangle list returns true at once. Insets are null
    * when the view isn't attached yet, and the code then falls through.
    */
   public static boolean hasNotch(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         DisplayCutout displayCutout = null;
         WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
         if (insets != null) {
            displayCutout = insets.getDisplayCutout();
            if (displayCutout != null) {
               List<Rect> boundingRects = displayCutout.getBoundingRects();
               if (boundingRects != null && boundingRects.size() > 0) {
                  return true;
               }
            }
         }
      }

      // Otherwise four vendor-specific checks are tried by case-insensitive manufacturer name; any
      // other manufacturer gives false.
      String manufacturer = Build.MANUFACTURER;
      if (TextUtils.isEmpty(manufacturer)) {
         return false;
      } else {
         return manufacturer.equalsIgnoreCase("HUAWEI") ? hasHuaweiNotch(activity) : (manufacturer.equalsIgnoreCase("xiaomi") ? hasXiaomiNotch(activity) : (manufacturer.equalsIgnoreCase("oppo") ? hasOppoNotch(activity) : (manufacturer.equalsIgnoreCase("vivo") ? hasVivoNotch(activity) : false)));
      }
   }

   /**
    * Does nothing when no dialog exists or it is already hidden.
    */
   public static void dismissProgress() {
      if (progressDialog != null && progressDialog.isShowing()) {
         progressDialog.dismiss();
      }

   }

   /**
    * The dialog can't be cancelled by back or by an outside touch, so it stays until
    * dismissProgress; like any Dialog, it must be shown from the UI thread.
    */
   public static void showProgress(Activity activity, String message) {
      dismissProgress();
      progressDialog = new ProgressDialog(activity);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setMessage(message);
      progressDialog.show();
   }

   public static void getUserData(Activity activity, OnLoginListener listener) {
      // With no open id the listener gets an empty JSON object at once, and no task is posted;
      // updateUserData does the same.
      if (TextUtils.isEmpty(OpenIdHelper.getOpenId())) {
         listener.onUserDataLoaded(new JSONObject());
      } else {
         UserDataLoadTask task = new UserDataLoadTask(activity, listener);
         activity.runOnUiThread(task);
      }
   }

   public static void updateUserData(Activity activity, String data, OnLoginListener listener) {
      if (TextUtils.isEmpty(OpenIdHelper.getOpenId())) {
         listener.onUserDataUpdate(new JSONObject());
      } else {
         activity.runOnUiThread(new UserDataRequest(activity, data, listener));
      }
   }

   /**
    * Reflects into a vendor utility class; any failure, such as the class being absent, gives
    * false.
    */
   private static boolean hasHuaweiNotch(Activity activity) {
      try {
         ClassLoader classLoader = activity.getClassLoader();
         Class notchUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
         Method hasNotchInScreen = notchUtil.getMethod("hasNotchInScreen");
         return (Boolean)hasNotchInScreen.invoke(notchUtil);
      } catch (Exception e) {
         return false;
      }
   }

   private static boolean hasOppoNotch(Activity activity) {
      // True when the package manager reports the vendor's feature flag.
      return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
   }

   private static boolean hasVivoNotch(Activity activity) {
      try {
         // Reflection failures are printed and give false.
         Class featureClass = Class.forName("android.util.FtFeature");
         Method isFeatureSupport = featureClass.getMethod("isFeatureSupport", Integer.TYPE);
         // 32 = notch feature flag
         return (Boolean)isFeatureSupport.invoke(featureClass, 32);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * nextFloat is in [0, 1), so the result is in [min, max): randomFloat(2, 4) with nextFloat 0.25
    * gives 2.5.
    */
   public static float randomFloat(float min, float max) {
      return min + random.nextFloat() * (max - min);
   }

   /**
    * Returns a value in [min, max): randomInt(3, 7) gives 3 to 6. max must exceed min, otherwise
    * nextInt throws IllegalArgumentException.
    */
   public static int randomInt(int min, int max) {
      return min + random.nextInt(max - min);
   }

   /**
    * The exit confirmation runs on the activity's UI thread.
    */
   public static void confirmExit(Activity activity, OnExitListener listener) {
      ExitConfirmTask task = new ExitConfirmTask(activity, listener);
      activity.runOnUiThread(task);
   }

   /**
    * Always logged locally; uploads are skipped in demo mode. It needs appContext from
    * initSdkValues.
    */
   public static void trackEvent(String eventName, Map<String, String> params) {
      ErrorReporter.log("onEvent " + eventName);
      if (!isDemoMode()) {
         EventReporter.report(appContext.getApplicationContext(), sessionId, eventName, params);
      }

   }

   public static void reportPayResult(Context context, String payId, PayOrder order, String provider, int resultCode, String resultMessage) {
      // Calls initSdkValues rather than initDefault, so a result can be reported with only a
      // Context and no Activity.
      if (!initialized) {
         initSdkValues(context);
      }

      Map params = new LinkedHashMap<>();
      params.put("payId", payId);
      JSONObject orderJson = new JSONObject();
      if (order != null) {
         try {
            orderJson.put("id", order.getId());
            orderJson.put("code", order.getCode());
            orderJson.put("name", order.getName());
            // The amount is stored as a string, for example 600 becomes "600".
            orderJson.put("amount", String.valueOf(order.getAmount()));
            orderJson.put("desc", order.getDesc());
         } catch (Exception e) {
            ErrorReporter.report(e);
         }
      }

      params.put("order", orderJson.toString());
      // Provider code "100000" is replaced by a name before sending, so reports from reportPay and
      // from the matching pid share one provider label.
      if ("100000".equals(provider)) {
         provider = "kpay";
      }

      params.put("provider", provider);
      params.put("result_code", "" + resultCode);
      params.put("result_msg", resultMessage);
      trackEvent("onPay", params);
   }

   public static void reportPay(Context context, String payId, PayOrder order, int resultCode, String resultMessage) {
      // Always reports under provider code 100000.
      reportPayResult(context, payId, order, "100000", resultCode, resultMessage);
   }

   /**
    * The client receives the event first when set; extensions always receive it.
    */
   public static void logEvent(String eventName, String value) {
      if (sdkClient != null) {
         sdkClient.logEvent(eventName, value);
      }

      ExtensionManager.dispatchLogEvent(eventName, value);
   }

   /**
    * A null context or configuration gives false, as do portrait and undefined orientation.
    */
   public static boolean isLandscape(Context context) {
      if (context == null) {
         return false;
      } else {
         Configuration configuration = context.getResources().getConfiguration();
         if (configuration == null) {
            return false;
         } else {
            return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
         }
      }
   }
}
