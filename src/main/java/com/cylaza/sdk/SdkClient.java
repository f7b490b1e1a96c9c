/*
 * Implements the ISdkClient entry points by forwarding each call to the static App and Pay classes
 * and to the object returned by Ads.GET(). The application-level onCreate sets the ResourceUtil
 * context and hands the Application to Ads. The activity-level init and onCreate then set up App,
 * Pay and Ads in that order. Pause, resume and destroy go only to Ads, exit goes to App, and
 * payment and localized price lookups go to Pay. Banner, interstitial and reward video calls are
 * passed to Ads unchanged.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;

import com.cylaza.sdk.utils.ResourceUtil;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;

public class SdkClient extends ISdkClient {

    @Override
    public void onCreate(Application application) {
        // The superclass setup runs before ResourceUtil and Ads receive the Application.
        super.onCreate(application);
        // ResourceUtil gets the Application context before Ads.GET().onCreate is called.
        ResourceUtil.setContext(application);
        Ads.GET().onCreate(application);
    }

    @Override
    public void init(Activity activity) {
        // For Pay this only stores the activity; billing is not touched until onCreate.
        App.init(activity);
        Pay.init(activity);
        Ads.GET().init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        App.onCreate(activity);
        // Pay.onCreate creates the handler and billing client and starts connecting; pay relies on
        // that client, and price localization relies on the cache the connection fills.
        Pay.onCreate(activity);
        Ads.GET().onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Ads.GET().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Ads.GET().onResume(activity);
    }

    @Override
    public void onDestroy() {
        // Only Ads is notified; Pay's billing client and handler are left as they are.
        Ads.GET().onDestroy();
    }

    @Override
    public void onExit(final Activity activity, final OnExitListener listener) {
        App.onExit(activity, listener);
    }

    @Override
    public PayPoint getLocalizedPayPoint(PayPoint pp) {
        // Returns the same PayPoint object, localized only when details for its product are
        // already cached.
        return Pay.getLocalizedPayPoint(pp);
    }

    @Override
    public void pay(Activity activity, String userId, PayOrder payOrder, OnPayListener listener) {
        Pay.pay(activity, userId, payOrder, listener);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener listener) {
        Ads.GET().loadBannerAd(activity, adPosition, listener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.GET().isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        Ads.GET().showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.GET().hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.GET().destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        Ads.GET().loadInterstitialAd(activity, listener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.GET().isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Ads.GET().showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.GET().destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        Ads.GET().loadRewardVideoAd(activity, listener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.GET().isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        Ads.GET().showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.GET().destroyRewardVideoAd(activity);
    }
}
