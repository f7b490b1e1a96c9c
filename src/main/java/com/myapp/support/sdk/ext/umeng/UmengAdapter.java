/*
 * Wraps the analytics SDK calls behind an initialized flag. preInit stores the context and
 * pre-configures the SDK when an app key is present. init performs the full setup from an activity
 * and sets the flag only on success. After that, event, payment and lifecycle reports are sent
 * using the stored context. The privacy grant is sent whether or not init succeeded.
 */
package com.myapp.support.sdk.ext.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.util.ErrorReporter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengAdapter {

    /**
     * Set only by preInit; killProcess, reportEvent and reportPay use it, so preInit has to run
     * before those.
     */
    private Context context;
    /**
     * Becomes true only after UMConfigure.init succeeds with a non-empty app key, and stays true
     * from then on.
     */
    private boolean initialized = false;

    public void killProcess() {
        if (initialized) {
            MobclickAgent.onKillProcess(context);
        }
    }

    public void submitPolicyGrant(Activity act) {
        // Not gated on initialized, and always reports that the policy was granted.
        UMConfigure.submitPolicyGrantResult(act.getApplicationContext(), true);
    }

    public void onPay(Activity act, String payId, PayOrder order) {
        if (this.initialized) {
        }
    }

    public void reportPay(Activity act, String payId, PayOrder order, int payResult, String message) {
        // a result of 0 means the payment succeeded
        if (this.initialized && payResult == 0) {
            try {
                // getAmount is divided by 100 in double, e.g. 1999 gives 19.99.
                double amount = order.getAmount() / 100d;
                Log.e("UMGameAgent", "pay " + order.getCode() + " " + amount);
                Map<String, Object> params = new HashMap<>();
                // The same converted amount goes into both cash and coin; the remaining fields are
                // fixed constants, apart from the item code.
                params.put("game_cash", amount);
                params.put("game_source", 9);
                params.put("game_coin", amount);
                params.put("game_item", order.getCode());
                params.put("game_amount", 1);
                params.put("game_level", 1);
                params.put("game_user_level", 1);

                MobclickAgent.onEventObject(context, "um_plus_game_pay", params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void preInit(Context context) {
        // The context is stored even when no app key is configured, so later calls still have it.
        this.context = context;
        String appKey = SdkProxy.getAppInfo(".", "umeng.appkey");
        if (!TextUtils.isEmpty(appKey)) {
            try {
                UMConfigure.preInit(context, appKey, SdkProxy.getChannel());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public void reportEvent(String event, String property) {
        if (this.initialized) {
            try {
                Map<String, String> params = new HashMap<>();
                // The whole property string is sent under a single key, so each event carries one
                // parameter.
                params.put("data",property);
                MobclickAgent.onEvent(context, event, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init(Activity activity) {
        // Because of this guard, a failed or skipped init is tried again on the next call, and a
        // successful one never repeats.
        if (!this.initialized) {
            String appKey = SdkProxy.getAppInfo(".", "umeng.appkey");
            if (!TextUtils.isEmpty(appKey)) {
                try {
                    UMConfigure.init(activity, appKey, SdkProxy.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
                    // This runs before the flag is set, so if it throws, initialized stays false
                    // and the error goes to ErrorReporter.
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
                    initialized = true;
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public void onPause(Activity activity) {
        if (this.initialized) {
            MobclickAgent.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (this.initialized) {
            MobclickAgent.onResume(activity);
        }
    }

}
