/*
 * Wraps the Google Mobile Ads banner, interstitial and rewarded formats behind one process-wide
 * instance returned by GET. onCreate(Application) reads the ad unit ids and the banner placement
 * from the app's "google" fee config and starts the SDK. onCreate(Activity) builds a main-looper
 * Handler that runs the first loads one second later and carries every later reload. Each format
 * keeps a loaded flag, the current ad object and a listener. SDK callbacks update these, forward
 * events to the listener and schedule a reload after 3 or 30 seconds. onCreate(Activity) must run
 * before any load, show, hide or destroy call, because those post to that handler.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

/**
 * 广告相关实现类
 */
public class Ads {

    private final String TAG="Ads";
    /**
     * Created on the first GET call and never cleared here, so all ad state carries over from one
     * activity to the next.
     */
    private static Ads _instance=null;

    // 激励视频广告
    private RewardedAd mRewardedVideoAd;

    // 插屏广告
    private InterstitialAd mInterstitialAd;

    // banner 广告
    private AdView mBannerAd;

    // 广告加载情况
    private boolean mIsBannerAdLoaded;
    /**
     * Only two places write this: a load start sets it false and onAdLoaded sets it true.
     */
    private boolean mIsInterstitialAdLoaded;
    /**
     * Set false when a load starts, fails or fails to show, and true on load; a dismissal nulls
     * the ad but leaves this true.
     */
    private boolean mIsRewardVideoAdLoaded;

    /**
     * Ad unit ids come from onCreate(Application); when an id is empty, its load method returns
     * without loading or scheduling a retry.
     */
    private String mBannerAd_PosId;
    private String mInterstitialAd_PosId;
    private String mRewardVideoAd_PosId;

    /**
     * Holds 0 when bannerad_position is "true" or absent and 1 otherwise; it is only used to
     * derive mBannerAdPosition.
     */
    private int mBannerAd_Position; // 顶部还是底部

    private Activity _activity;

    /**
     * Container inside the inflated banner layout that holds the current AdView; it is emptied on
     * load failure, on each reload and on destroy.
     */
    private FrameLayout mBannerContainer;
    /**
     * Root of the inflated banner layout, added to the activity once while non-null;
     * destroyBannerAd nulls it so the next load inflates and adds a new one.
     */
    private View mBannerView;
    /**
     * Replaced by each onCreate(Activity); until that first call it is null, and every load, show,
     * hide and destroy method posts to it.
     */
    private Handler _handler;

    /**
     * Set only by the load overloads that take a listener; any of them may be null, and every
     * callback checks before use.
     */
    private OnAdListener mBannerAdListener;
    private OnAdListener mRewardVideoAdListener;
    private OnAdListener mInterstitialAdListener;

    /**
     * The 100x init codes run even while paused, and the 200x load codes are re-queued while
     * paused.
     */
    private final int MSG_INIT_BANNER_AD=1001;
    private final int MSG_INIT_INTERSTITIAL_AD=1002;
    private final int MSG_INIT_REWARDVIDEO_AD=1004;

    private final int MSG_LOAD_BANNER_AD=2001;
    private final int MSG_LOAD_INTERSTITIAL_AD=2002;
    private final int MSG_LOAD_REWARDVIDEO_AD=2004;
    /**
     * Read only when the banner layout is inflated, so a new position from loadBannerAd(activity,
     * position, listener) applies once the view is re-created.
     */
    private AdPosition mBannerAdPosition;
    /**
     * Toggled by onPause and onResume and read by the handler to defer load messages.
     */
    private boolean isPause=false;
    /**
     * Set true on an interstitial or rewarded impression and false on dismissal or destroy;
     * showInterstitialAd shows nothing while it is true.
     */
    private boolean isAdShow=false;//是否有广告在展示
    private AppOpenManager appOpenManager;
    private boolean mNeedShowBannerAd=false;//是否需要显示banner广告
    /**
     * Written by showBannerAd and hideBannerAd even before a banner loads, so onAdLoaded can apply
     * the latest request to a banner that arrives later.
     */
    private boolean mNeedShowBanner=false;//是否需要显示banner

    public Ads(){

    }

    public static Ads GET(){
        if(_instance==null)_instance=new Ads();
        return _instance;
    }


    /**
     * Example: bannerad_position "false" gives mBannerAd_Position 1 and a TOP banner, while "true"
     * or a missing key gives 0 and BOTTOM. If the "google" object is absent, optString on null
     * throws, and the catch skips SDK initialization and the AppOpenManager.
     */
    public void onCreate(Application application) {

        try {

            // A malformed config string throws JSONException, which lands in the same catch.
            String feeCfgStr=SdkProxy.getAppInfo(".", "config.ability.fee");
            JSONObject feeCfg=new JSONObject(feeCfgStr);
            JSONObject gAdIds=feeCfg.optJSONObject("google");

            mInterstitialAd_PosId=gAdIds.optString("interstitialad_posid","");
            mRewardVideoAd_PosId=gAdIds.optString("rewardvideoad_posid","");
            mBannerAd_PosId=gAdIds.optString("bannerad_posid","");
            mBannerAd_Position = "true".equals(gAdIds.optString("bannerad_position","true"))?0:1;//默认在底部
            mBannerAdPosition=mBannerAd_Position>0?AdPosition.TOP:AdPosition.BOTTOM;

            // Applied before initialize, so the child-directed tags, under-age tag and G rating go
            // with every later request.
            if ("true".equals(gAdIds.optString("child_directed",""))) {
                Log.e(TAG, "child_directed");
                RequestConfiguration configuration =
                        MobileAds.getRequestConfiguration()
                                .toBuilder()
                                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                                .build();
                MobileAds.setRequestConfiguration(configuration);
            }

            // Initialization runs asynchronously and its listener only logs; the loads scheduled
            // by onCreate(Activity) do not wait for it.
            MobileAds.initialize(application, new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.e(TAG, "init completed "+initializationStatus.getAdapterStatusMap());
                }
            });
            appOpenManager=new AppOpenManager(application);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Activity activity) {
        // The previous activity's pending loads end here; this activity posts its own below.
        if(_handler!=null)_handler.removeCallbacksAndMessages(null);
        _activity=activity;
        // The handler calls the load methods with the activity passed to this call, captured by
        // the closure, not with whatever _activity later holds.
        _handler=new Handler(_activity.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Example: a banner reload queued for 31 s that fires while paused is re-sent for
                // 61 s, and again every 30 s until onResume.
                if(isPause && msg.what!=MSG_INIT_BANNER_AD && msg.what!=MSG_INIT_INTERSTITIAL_AD && msg.what!=MSG_INIT_REWARDVIDEO_AD) {//如果程序暂停，则延迟处理
                    _handler.sendEmptyMessageDelayed(msg.what,30000);
                    return;
                }
                switch (msg.what){
                    case MSG_INIT_BANNER_AD:
                    case MSG_LOAD_BANNER_AD:
                        // Each load method posts its own runnable, so the actual load runs on a
                        // later pass of the main loop.
                        loadBannerAd(activity);
                        break;
                    case MSG_INIT_INTERSTITIAL_AD:
                    case MSG_LOAD_INTERSTITIAL_AD:
                        loadInterstitialAd(activity);
                        break;
                    case MSG_INIT_REWARDVIDEO_AD:
                    case MSG_LOAD_REWARDVIDEO_AD:
                        loadRewardVideoAd(activity);
                        break;
                }
            }
        };
        // 延迟1秒后加载广告
        sendEmptyMessageDelayed(MSG_INIT_BANNER_AD,1000);
        sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD,1000);
        sendEmptyMessageDelayed(MSG_INIT_REWARDVIDEO_AD,1000);
    }

    /**
     * Skips posting when a message with the same code is already queued. The reload calls in the
     * SDK callbacks use the Handler directly and do not go through this check.
     */
    private void sendEmptyMessageDelayed (int what, long delayMillis){
        if(!_handler.hasMessages(what))
            _handler.sendEmptyMessageDelayed(what,delayMillis);
    }

    /**
     * Only sets the flag; queued messages stay and are deferred when they fire.
     */
    public void onPause(Activity activity) {
        isPause=true;
    }

    public void onResume(Activity activity) {
        isPause=false;
    }

    public void onDestroy() {
        // Pending loads would reload into the destroyed activity; the next onCreate posts new ones.
        // When a newer activity was made first, _activity is that one and its loads keep running.
        if(_activity.isFinishing()||_activity.isDestroyed())_handler.removeCallbacksAndMessages(null);
        // These posts are queued after the clear above, so they still run even when pending
        // messages were dropped.
        destroyBannerAd(_activity);
        destroyInterstitialAd(_activity);
        destroyRewardVideoAd(_activity);
    }

    // -----------

    // 加载BannerAd
    public void loadBannerAd(Activity activity) {
        // Without a banner id nothing is posted, so no banner view is ever inflated.
        if(TextUtils.isEmpty(mBannerAd_PosId))return;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"loadBannerAd");
                // Cleared first so show and hide only record the request until the new AdView
                // reports a load.
                mIsBannerAdLoaded = false;
                if(mBannerView==null) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // The layout and container id are looked up by resource name. The layout is
                    // inflated with no parent and then overlaid on the activity content by
                    // addContentView.
                    mBannerView = inflater.inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()),
                            null);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Example: TOP gives top and horizontal centring, and any other position gives
                    // bottom and horizontal centring.
                    params.gravity = (mBannerAdPosition ==AdPosition.TOP ? Gravity.TOP:Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                    activity.addContentView(mBannerView, params);
                    mBannerContainer=mBannerView.findViewById(activity.getResources().getIdentifier("banner_ad_container", "id", activity.getPackageName()));
                }
                // Each load destroys the previous AdView and puts a new one in its place.
                if(mBannerAd!=null)mBannerAd.destroy();
                mBannerContainer.removeAllViews();
                mBannerAd=new AdView(activity);
                mBannerAd.setAdUnitId(mBannerAd_PosId);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Inserted at index 0, full width, into the container that was just emptied.
                mBannerContainer.addView(mBannerAd,0, params);
                mBannerAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e(TAG, "banner onAdLoaded");
                        mIsBannerAdLoaded = true;
                        // A fresh banner stays hidden unless showBannerAd was the latest call, so
                        // the first load is hidden until the host asks to show it.
                        if(!mNeedShowBanner)hideBannerAd(activity);
                        if(mBannerAdListener!=null)mBannerAdListener.onAdLoaded();
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        // Empties the container on the UI thread, which drops the failed AdView;
                        // the retry below adds a new one.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBannerContainer.removeAllViews();
                            }
                        });
                        Log.e(TAG, "banner onAdFailedToLoad "+adError.toString());
                        if(mBannerAdListener!=null)mBannerAdListener.onAdFailed(adError.toString());
                        // Retries 30 s later, and keeps retrying on each failure until a load
                        // succeeds.
                        _handler.sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD,30000);
                    }
                    @Override
                    public void onAdClicked() {
                        Log.e(TAG, "banner onAdClicked");
                        // A click is reported to the listener as onAdOpening.
                        if(mBannerAdListener!=null)mBannerAdListener.onAdOpening();
                    }
                    @Override
                    public void onAdOpened() {
                        Log.e(TAG, "banner onAdOpened");
                        if(mBannerAdListener!=null)mBannerAdListener.onAdOpened();
                    }
                    @Override
                    public void onAdClosed() {
                        Log.e(TAG, "banner onAdClosed");
                        if(mBannerAdListener!=null)mBannerAdListener.onAdClosed();
                        // After the banner's opened content closes, a fresh banner is loaded 30 s
                        // later.
                        _handler.sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD,30000);
                    }
                });
                // Size and unit id are both set before loadAd, as the SDK requires.
                AdSize adSize = AdSize.BANNER;
                mBannerAd.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                mBannerAd.loadAd(adRequest);

            }
        });
    }


    /**
     * Only stores the position and the listener; the load itself comes from the handler's init and
     * reload messages.
     */
    public void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
        mBannerAdPosition=position;
        mBannerAdListener=listener;
    }


    public boolean isBannerAdLoaded(Activity activity) {
        return mIsBannerAdLoaded;
    }

    /**
     * The flag is set before the loaded check, so a banner that is still loading is shown once
     * onAdLoaded runs.
     */
    public void showBannerAd(Activity activity) {
        Log.e(TAG,"showBannerAd " + mIsBannerAdLoaded);
        mNeedShowBanner=true;
        if(!isBannerAdLoaded(activity))return;

        _handler.post(new Runnable() {
            @Override
            public void run() {
                // bringToFront raises the banner above views added to the content after it.
                mBannerView.setVisibility(View.VISIBLE);
                mBannerView.bringToFront();
            }
        });
    }

    public void hideBannerAd(Activity activity) {
        Log.e(TAG,"hideBannerAd " + mIsBannerAdLoaded);
        mNeedShowBanner=false;
        // When nothing has loaded, only the flag changes; onAdLoaded then hides the banner when it
        // arrives.
        if(!isBannerAdLoaded(activity))return;

        _handler.post(new Runnable() {
            @Override
            public void run() {
                mBannerView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The loaded flag drops at once, and the view is removed on the handler. The AdView itself is
     * destroyed by the next loadBannerAd, which also inflates a new layout because mBannerView is
     * null.
     */
    public void destroyBannerAd(Activity activity) {
        mIsBannerAdLoaded = false;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if(mBannerContainer!=null)mBannerContainer.removeAllViews();
                if(mBannerView!=null){
                    mBannerView.setVisibility(View.GONE);
                    mBannerView=null;
                }
            }
        });
    }


    // -------------------------


    public void loadInterstitialAd(Activity activity) {
        // Without an interstitial id nothing is loaded and no retry is scheduled.
        if(TextUtils.isEmpty(mInterstitialAd_PosId))return;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"loadInterstitialAd");
                mIsInterstitialAdLoaded = false;

                InterstitialAd.load(activity, mInterstitialAd_PosId,  new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                Log.e(TAG, "interstitial onAdLoaded");
                                mInterstitialAd = interstitialAd;
                                // The content callback is attached before the flag is set and the
                                // listener is told, so every show of this ad reports back.
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.e(TAG, "interstitial onAdFailedToShowFullScreenContent "+adError.toString());
                                        if(mInterstitialAdListener!=null)mInterstitialAdListener.onAdFailed(adError.toString());
                                        mInterstitialAd = null;
                                        // On a failed show the ad is dropped and reloaded after 30
                                        // s; the flag stays true, but isInterstitialAdLoaded is
                                        // false while the ad is null.
                                        _handler.sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD,30000);
                                    }
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.e(TAG, "interstitial onAdDismissedFullScreenContent");
                                        isAdShow=false;
                                        mInterstitialAd = null;
                                        if(mInterstitialAdListener!=null)mInterstitialAdListener.onAdClosed();
                                        // After a dismissal the next interstitial is requested
                                        // after 3 s rather than 30 s.
                                        _handler.sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD,3000);
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        Log.e(TAG, "interstitial onAdImpression");
                                        isAdShow=true;
                                        if(mInterstitialAdListener!=null)mInterstitialAdListener.onAdOpened();
                                    }
                                });
                                mIsInterstitialAdLoaded=true;
                                if(mInterstitialAdListener!=null)mInterstitialAdListener.onAdLoaded();
                            }
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.e(TAG, "interstitial onAdFailedToLoad "+loadAdError.toString());
                                mInterstitialAd = null;
                                if(mInterstitialAdListener!=null)mInterstitialAdListener.onAdFailed(loadAdError.toString());
                                // A failed load leaves the flag false, which was set at the start,
                                // and retries every 30 s.
                                _handler.sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD,30000);
                            }
                        });
            }
        });
    }

    /**
     * Only stores the listener; loading is driven by the handler messages.
     */
    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        mInterstitialAdListener=listener;
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        // Both checks are needed because destroyInterstitialAd and a dismissal null the ad without
        // clearing the flag.
        return mIsInterstitialAdLoaded && mInterstitialAd!=null;
    }

    public void showInterstitialAd(Activity activity) {
        Log.e(TAG,"showInterstitialAd");
        // Checked on the caller's thread; the isAdShow check and the show run later on the UI
        // thread.
        if(!isInterstitialAdLoaded(activity))return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isAdShow)mInterstitialAd.show(activity);
            }
        });
    }

    /**
     * Posted, so the reference is dropped after any queued work; the loaded flag is left as it is.
     */
    public void destroyInterstitialAd(Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                isAdShow=false;
                mInterstitialAd=null;
            }
        });
    }


    // --------------------------


    public void loadRewardVideoAd(Activity activity) {
        // Without a rewarded id nothing is loaded and no retry is scheduled.
        if(TextUtils.isEmpty(mRewardVideoAd_PosId))return;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG,"loadRewardVideoAd");
                mIsRewardVideoAdLoaded = false;
                RewardedAd.load(activity, mRewardVideoAd_PosId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.e(TAG, "rewarded onRewardedAdLoaded");
                        mIsRewardVideoAdLoaded = true;
                        mRewardedVideoAd = rewardedAd;
                        mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.e(TAG,"rewarded onAdFailedToShowFullScreenContent "+adError.toString());
                                // A failed show clears both the flag and the ad, then reloads
                                // after 30 s.
                                mIsRewardVideoAdLoaded = false;
                                mRewardedVideoAd = null;
                                if(mRewardVideoAdListener!=null)mRewardVideoAdListener.onAdFailed(adError.toString());
                                _handler.sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD,30000);
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.e(TAG,"rewarded onAdDismissedFullScreenContent");
                                isAdShow=false;
                                // The ad is nulled but the flag stays true, so
                                // isRewardVideoAdLoaded reports false until the 3-second reload
                                // replaces it.
                                mRewardedVideoAd = null;
                                if(mRewardVideoAdListener!=null)mRewardVideoAdListener.onAdClosed();
                                _handler.sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD,3000);
                            }
                            @Override
                            public void onAdImpression() {
                                Log.e(TAG,"rewarded onAdImpression");
                                isAdShow=true;
                                if(mRewardVideoAdListener!=null)mRewardVideoAdListener.onAdOpened();
                            }
                        });
                        if(mRewardVideoAdListener!=null)mRewardVideoAdListener.onAdLoaded();

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(TAG,"rewarded onRewardedAdFailedToLoad "+loadAdError.toString());
                        mIsRewardVideoAdLoaded = false;
                        mRewardedVideoAd = null;
                        if(mRewardVideoAdListener!=null)mRewardVideoAdListener.onAdFailed(loadAdError.toString());
                        // A failed load clears both the flag and the ad and retries every 30 s
                        // until one arrives.
                        _handler.sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD,30000);
                    }
                });

            }
        });
    }

    /**
     * Only stores the listener; loading is driven by the handler messages.
     */
    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        mRewardVideoAdListener=listener;
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        // Example: after a dismissal the flag is still true but the ad is null, so this returns
        // false.
        return mIsRewardVideoAdLoaded && mRewardedVideoAd!=null;
    }

    /**
     * Unlike the interstitial, the ready check runs on the UI thread and isAdShow is not
     * consulted. When no ad is ready, a short "Video not ready" toast is shown instead.
     */
    public void showRewardVideoAd(Activity activity) {
        Log.e(TAG,"showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isRewardVideoAdLoaded(activity)){
                    Toast.makeText(activity, "Video not ready", Toast.LENGTH_SHORT).show();
                    return;
                }
                mRewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        Log.e(TAG,"rewarded onUserEarnedReward");
                        // Passes the reward type and amount from the SDK's RewardItem to the
                        // listener.
                        if(mRewardVideoAdListener!=null)mRewardVideoAdListener.onAdRewarded(rewardItem.getType(), rewardItem.getAmount());
                    }
                });
            }
        });
    }

    /**
     * Only clears isAdShow; the loaded rewarded ad and its flag are kept.
     */
    public void destroyRewardVideoAd(Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                isAdShow=false;
            }
        });
    }

    /**
     * True from an interstitial or rewarded impression until its dismissal or a destroy call; a
     * failed show does not change it.
     */
    public boolean isAdShowing(){
        return isAdShow;
    }


    // -------------------------

    public void init(Activity activity) {
    }
}
