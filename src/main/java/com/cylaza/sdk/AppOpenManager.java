/*
 * Loads and shows a full-screen app-open ad each time the app process comes back to the
 * foreground. The constructor registers for per-activity callbacks and for process lifecycle
 * events. It also reads the ad unit id from the JSON config returned by SdkProxy. fetchAd starts
 * an asynchronous load, and its callback stores the ad and the time it loaded; isAdAvailable
 * treats an ad loaded four or more hours ago as unusable. On process start, onStart calls
 * showAdIfAvailable, which shows the cached ad on the last started or resumed activity, or else
 * requests a load. When the ad is dismissed or fails to show, the cached ad is cleared and a new
 * one is loaded.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.myapp.sdkproxy.SdkProxy;

import java.util.Date;

import org.json.JSONObject;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static, so a value read by one instance's constructor is shared by every instance. It stays
     * empty when the config has no "google" object or no splash_posid, and then fetchAd returns
     * without loading.
     */
    private static String AD_UNIT_ID = "";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    /**
     * Static and set only by the show callbacks below; while true, showAdIfAvailable refuses to
     * show another ad and only calls fetchAd.
     */
    private static boolean isShowingAd = false;
    /**
     * Epoch milliseconds at which the current appOpenAd finished loading; 0 until the first
     * successful load.
     */
    private long loadTime = 0;
    /**
     * Host activity for show(): set by onActivityStarted and onActivityResumed, and cleared by
     * onActivityDestroyed.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        try {
            // A config string that is not valid JSON throws here and lands in the catch below,
            // which leaves AD_UNIT_ID unchanged.
            JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (obj.optJSONObject("google") != null) {
                obj = obj.getJSONObject("google");
                AD_UNIT_ID = obj.optString("splash_posid", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchAd() {
        if (TextUtils.isEmpty(AD_UNIT_ID)) {
            return;
        }
        // Skips a new request while a fresh ad is cached, so repeated foreground events don't
        // stack loads; a stale ad does not count and gets replaced.
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Recorded only on success; isAdAvailable measures its four-hour window
                        // from this moment.
                        loadTime = (new Date()).getTime();
                    }

                    // A failed load leaves appOpenAd untouched; the next showAdIfAvailable call
                    // tries again through fetchAd.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(this.application, AD_UNIT_ID, request, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: with numHours 4 the limit is 3600000 × 4 = 14400000 ms, so an ad loaded
        // 14399999 ms ago passes and one loaded exactly 14400000 ms ago does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void showAdIfAvailable() {
        // Either an ad is already on screen or no fresh ad is cached; in both cases a load is
        // requested instead, and fetchAd itself returns early if a fresh ad exists.
        if (isShowingAd || !isAdAvailable()) {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
            return;
        }

        Log.d(LOG_TAG, "Will show ad.");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad first makes isAdAvailable false, so the fetchAd call
                        // that follows really issues a new request.
                        appOpenAd = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Drops the ad that failed to show so the following fetchAd requests a
                        // replacement.
                        appOpenAd = null;
                        fetchAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                    }
                };
        // The callback is attached before show() so the dismiss and failure events reach it.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed activity clears the reference, even one that was not current; the next
        // start or resume sets it again.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");
        // Runs when the whole process moves to the foreground; skipped while Ads.GET() reports
        // that another ad is showing, so two full-screen ads don't overlap.
        if (!Ads.GET().isAdShowing()) {
            this.showAdIfAvailable();
        }
    }
}
