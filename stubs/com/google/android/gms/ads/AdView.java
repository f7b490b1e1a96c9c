// Stand-in for AdMob's AdView: not linked here; a plain FrameLayout that "loads" a banner: a
// load that FullScreenAd's rules let through reports onAdLoaded, any other onAdFailedToLoad, posted on
// the main looper; once destroyed, it reports nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** A destroyed banner reports no more events. */
    public void destroy() {
        adListener = null;
    }

    public void loadAd(AdRequest request) {
        final LoadAdError error = FullScreenAd.loadError(getContext(), adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (error == null) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
