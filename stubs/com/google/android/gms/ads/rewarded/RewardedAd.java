// Stand-in for AdMob's RewardedAd: not linked here; loads and shows as FullScreenAd describes, and
// between impression and dismissal grants the reward REWARD_TYPE x REWARD_AMOUNT.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    public static final String REWARD_TYPE = "reward";
    public static final int REWARD_AMOUNT = 1;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        load(context, adUnitId, callback, new RewardedAd());
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        present(activity, new Runnable() {
            @Override
            public void run() {
                listener.onUserEarnedReward(new RewardItem(REWARD_TYPE, REWARD_AMOUNT));
            }
        });
    }
}
