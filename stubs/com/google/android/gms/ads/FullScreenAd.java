// Stand-in for the part AdMob's full-screen formats (InterstitialAd, RewardedAd, AppOpenAd) share:
// not linked here. A load with a non-empty ad unit id on a connected network succeeds, an empty id or
// no connected network fails; show reports,
// each posted on the main looper: shown, impression, the reward (rewarded ads only), dismissal.
// An ad shows once; a second show, or one with no activity, fails to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class FullScreenAd {

    private static final String DOMAIN = "com.google.android.gms.ads";

    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** The error a load fails with now, or null when it has an ad unit id and a connected network. */
    static LoadAdError loadError(Context context, String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(1, "Invalid request: missing ad unit id", DOMAIN);
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new LoadAdError(2, "Network error", DOMAIN);
    }

    protected static <T extends FullScreenAd> void load(Context context, String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        final LoadAdError error = loadError(context, adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** Shows the ad; reward, if not null, runs between the impression and the dismissal. */
    protected void present(Activity activity, final Runnable reward) {
        if (activity == null || shown) {
            final String why = shown ? "The ad has already been shown" : "No activity to show the ad in";
            post(new Runnable() {
                @Override
                public void run() {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(3, why, DOMAIN));
                    }
                }
            });
            return;
        }
        shown = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdImpression();
            }
        });
        if (reward != null) {
            post(reward);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
