/*
 * Forwards extension hooks to a UmengAdapter. It pre-initializes when the extension is loaded,
 * fully initializes when an activity is created, then passes on lifecycle, event, privacy and
 * payment calls; the adapter itself skips most of them until initialization succeeds.
 */
package com.myapp.support.sdk.ext;

import android.app.Activity;
import android.content.Context;

import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.ext.IExtension;
import com.myapp.support.sdk.ext.umeng.UmengAdapter;

public class UM extends IExtension {
    private UmengAdapter adapter = new UmengAdapter();

    @Override
    public String getName() {
        return "UM";
    }

    @Override
    public void init(Context application) {
        adapter.preInit(application);
    }

    @Override
    public void onCreate(Activity activity) {
        // Replaces the base onCreate without calling super, so the inherited activity and handler
        // fields are never set for this extension.
        adapter.init(activity);
    }

    @Override
    public void onDestroy() {
        // Does anything only if the adapter completed init, because killProcess checks its
        // initialized flag.
        adapter.killProcess();
    }

    @Override
    public void logEvent(String event, String property) {
        adapter.reportEvent(event, property);
    }

    @Override
    public void onPay(Activity act, String payId, PayOrder order) {
        adapter.onPay(act, payId, order);
    }


    @Override
    public void onPayResult(Activity act, String payId, PayOrder order, int payResult, String message) {
        adapter.reportPay(act, payId, order, payResult, message);
    }

    @Override
    public void onResume(Activity activity) {
        adapter.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        adapter.onPause(activity);
    }


    @Override
    public void onAgreePrivacy(Activity activity) {
        adapter.submitPolicyGrant(activity);
    }
}
