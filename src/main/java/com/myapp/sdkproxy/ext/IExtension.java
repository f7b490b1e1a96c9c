/*
 * Base type for extensions, giving every hook an empty default so subclasses override only the
 * callbacks they need. ExtensionManager creates concrete subclasses by scanning and then invokes
 * these hooks. The only state kept is the application, activity and handler, and these are set
 * only by the two onCreate overloads.
 */
package com.myapp.sdkproxy.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.myapp.sdkproxy.PayOrder;

public abstract class IExtension {


    public String getName() {
        return "";
    }

    /**
     * These three fields stay null, and so do their getters, until the matching onCreate overload
     * runs.
     */
    private Application application;
    private Activity activity;
    private Handler handler;

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * ExtensionManager calls this once when it registers the extension, before any activity hook.
     */
    public void init(Context context) {

    }

    public void attachBaseContext(Application app, Context context) {

    }

    public void onAgreePrivacy(Activity activity) {

    }

    public void init(Activity activity, String config) {

    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPay(Activity activity, String payId, PayOrder order) {

    }

    public void onPayResult(Activity activity, String payId, PayOrder order, int payResult, String message) {
    }

    public void logEvent(String event, String property) {

    }

    public void onRewardVideoAdOpened() {

    }

    public void onRewardVideoAdAdClicked() {

    }

    public void onRewardVideoAdClosed() {
    }

    public void onFullScreenAdOpened() {

    }

    public void onFullScreenAdClicked() {

    }

    public void onFullScreenAdClosed() {
    }

    public void onInterstitialAdOpened() {

    }

    public void onInterstitialAdClicked() {

    }

    public void onInterstitialAdClosed() {
    }

    public void onBannerAdOpened() {

    }

    public void onBannerAdClicked() {

    }

    public void onBannerAdClosed() {
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // The handler is bound to the activity's main looper, so work posted to it runs on the
        // main thread; each onCreate call replaces the previous handler.
        this.handler = new Handler(activity.getMainLooper());

    }

    public void onResume(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onStart() {

    }

    public void onRestart() {

    }


    public void onStop() {

    }


    public void onDestroy() {

    }

    public void onActive(Activity activity) {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Sets only the application field and leaves the activity and handler as they are.
     */
    public void onCreate(Application application) {
        this.application = application;
    }

    public void onExit(Activity activity) {

    }

    public void onLogin(Activity activity, String userInfo) {

    }

    public void onEnterBackground(Activity activity) {

    }
}
