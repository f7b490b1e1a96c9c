/*
 * Runs one-time in-app purchases through the Google Play Billing client, keeping all state in
 * static fields. onCreate builds the product id list from the "paycode" values of the google fee
 * config, creates the BillingClient with purchasesUpdatedListener, and connects through the
 * main-thread handler. A successful connection caches ProductDetails for those ids; a failed or
 * dropped connection schedules another attempt. pay maps an order code to a product id, fetches
 * its details on a cache miss, launches the billing flow and remembers the listener and product
 * id. purchasesUpdatedListener then consumes each purchased item and reports success, cancel or
 * failure to that listener.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Pay {
    /**
     * The what value of the retry message that _handler turns into another connect call.
     */
    private static final int MSG_RECONNECT = 1;
    private static String TAG = "Pay";
    private static BillingClient billingClient;
    protected static Activity _activity;
    /**
     * Created in onCreate on the activity's main looper; connect posts its work here and retries
     * arrive here as MSG_RECONNECT.
     */
    protected static Handler _handler;
    /**
     * Product ids taken from the paycode values in onCreate and queried as one batch once billing
     * connects; each onCreate call appends to it without clearing it.
     */
    private static List<String> productNoArr = new ArrayList<>();
    /**
     * Cache mapping product id to ProductDetails, filled by every OK getProductDetails response
     * and read by pay and getLocalizedPayPoint.
     */
    private static Map<String, ProductDetails> productDetails = new HashMap<>();
    /**
     * Listener and product id of the most recently launched flow; a newer pay call replaces both.
     */
    private static OnPayListener _listener;
    private static String _productNo;
    /**
     * Set true only after launchBillingFlow returns OK and reset on the next purchase update; read
     * through IsPaying.
     */
    private static boolean isPaying = false;

    /**
     * Receives the billing client's purchase updates; it resets isPaying first, then branches on
     * the response code.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            isPaying = false;
            int responseCode = billingResult.getResponseCode();
            Log.e(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());


            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    // Pending and other non-purchased states are skipped, so those purchases are
                    // neither consumed nor reported.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    // 处理购买结果
                    handlePurchase(purchase);
                    // Every PURCHASED item is consumed, but success is reported only when its
                    // first product id equals _productNo. For example, a purchase of product B
                    // while _productNo is A is consumed with no callback.
                    if (_listener != null && _productNo != null) {
                        if (purchase.getProducts().size() > 0 && purchase.getProducts().get(0).equals(_productNo)) {
                            SdkProxy.showToast(_activity, "Purchase success!", Toast.LENGTH_SHORT);
                            if (_listener != null) {
                                _listener.onPaySuccess();
                            }
                        }
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                if (_listener != null) {
                    _listener.onPayCanceled();
                }
            } else {
                // Handle any other error codes.
                SdkProxy.showToast(_activity, "Purchase fail!", Toast.LENGTH_SHORT);
                // Any code other than OK or USER_CANCELED is passed through raw as the failure
                // code; OK with a null list also ends here.
                if (_listener != null) {
                    _listener.onPayFailure(responseCode, "pay err");
                }
            }

        }
    };

    /**
     * Only stores the activity; the billing client and handler are created in onCreate.
     */
    public static void init(Activity activity) {
        _activity = activity;
    }

    public static void onCreate(Activity activity) {
        _activity = activity;

        // Retry messages reconnect using whatever _activity holds when they arrive.
        _handler = new Handler(_activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RECONNECT:
                        Pay.connect(_activity);
                        break;
                }

            }
        };

        try {
            SdkProxy.setAppInfo("provider", "google");
            try {
                JSONObject feeObj = new JSONObject(SdkProxy.getAppInfo(".",
                        "config.ability.fee"));
                JSONObject googleObj = feeObj.getJSONObject("google");
                // A config without a "google" object makes getJSONObject throw into the inner
                // catch, so the client is still built and connected with an empty product list.
                if (!googleObj.isNull("paycode")) {
                    JSONObject paycode = googleObj.optJSONObject("paycode");
                    Iterator<String> it = paycode.keys();
                    String key;
                    while (it.hasNext()) {
                        key = it.next();
                        String arrProductNo = paycode.optString(key, "");
                        // Empty values are skipped so no blank id is added to the batch query.
                        if (arrProductNo.length() > 0) {
                            productNoArr.add(arrProductNo);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Pending purchases are enabled for one-time products; they arrive in a non-PURCHASED
            // state, which the listener skips.
            billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();

            connect(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pay(final Activity activity, String userId, PayOrder payOrder, OnPayListener listener) {
        try {
            Log.e(TAG, "google");
            JSONObject feeObj = new JSONObject(SdkProxy.getAppInfo(".",
                    "config.ability.fee"));
            JSONObject obj = feeObj.getJSONObject("google");

            // productId stays empty when the order code has no entry in paycode.
            String productId = "";
            if (!obj.isNull("paycode")) {
                JSONObject paycode = obj.optJSONObject("paycode");
                productId = paycode.optString(payOrder.getCode(), "");
            }

            // A cache hit launches the flow at once; otherwise details for this single id are
            // fetched first, and the flow continues in the callback.
            if (productId.length() > 0 && productDetails.containsKey(productId)) {
                googlePay(activity, productDetails.get(productId), listener);
            } else {
                List<String> list = new ArrayList<>();
                list.add(productId);
                // Copied into a local that is never reassigned so the anonymous Callback may
                // capture it.
                String finalProductId = productId;
                getProductDetails(activity, list, new Callback() {
                    @Override
                    public void success() {
                        // An OK response may still lack this id, so the cache is checked again
                        // before launching.
                        if (productDetails.containsKey(finalProductId)) {
                            googlePay(activity, productDetails.get(finalProductId), listener);
                        } else {
                            SdkProxy.showToast(activity, "Not available for purchase", Toast.LENGTH_SHORT);
                            listener.onPayFailure(-1, "product err");
                        }
                    }

                    @Override
                    public void fail() {
                        SdkProxy.showToast(activity, "Not available for purchase", Toast.LENGTH_SHORT);
                        listener.onPayFailure(-1, "product err");
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Config parse errors end here and are reported with failure code -1.
            listener.onPayFailure(-1, "google fail");
        }
    }

    /**
     * Stores the listener and product id before launching so purchasesUpdatedListener can match
     * the later result to this call.
     */
    private static void googlePay(final Activity activity, ProductDetails details, OnPayListener listener) {
        _listener = listener;
        _productNo = details.getProductId();
        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build();
        BillingResult res = billingClient.launchBillingFlow(activity, flowParams);
        Log.e(TAG, "googlePay " + res.getResponseCode());
        // OK here means only that the purchase screen was launched; the outcome arrives later in
        // purchasesUpdatedListener.
        if (res.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            isPaying = true;
        } else {
            isPaying = false;
            SdkProxy.showToast(activity, "Fail to launch purchase", Toast.LENGTH_SHORT);
            listener.onPayFailure(res.getResponseCode(), "launchBillingFlow fail");
        }
    }

    /**
     * Fills the localized name, description and price from cached details. It returns pp unchanged
     * when the code has no product id, when details are not cached yet, or when any exception
     * occurs.
     */
    public static PayPoint getLocalizedPayPoint(PayPoint pp) {
        try {
            JSONObject feeObj = new JSONObject(SdkProxy.getAppInfo(".",
                    "config.ability.fee"));
            JSONObject obj = feeObj.getJSONObject("google");

            String productId = "";
            if (!obj.isNull("paycode")) {
                JSONObject paycode = obj.optJSONObject("paycode");
                productId = paycode.optString(pp.getCode(), "");
            }

            ProductDetails details = productDetails.get(productId);
            if (details != null) {
                pp.setLocalizedName(details.getTitle());
                pp.setLocalizedDesc(details.getDescription());
                pp.setIsoCurrencyCode(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                // Micros are millionths of the currency unit; for example, 1990000 / 1000000.0
                // gives 1.99.
                pp.setLocalizedPrice(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000.0f);
                pp.setLocalizedPriceString(details.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }

        } catch (Exception e) {
        }
        return pp;
    }

    /**
     * Posts to _handler so that startConnection runs on the main looper. An OK setup starts a
     * batch detail query with no callback. Any other setup result retries after 30 seconds, and a
     * dropped connection retries after 3 seconds, both through MSG_RECONNECT.
     */
    private static void connect(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "connect");
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult res) {
                            int code = res.getResponseCode();
                            Log.e(TAG, "connect " + code);
                            if (code == BillingClient.BillingResponseCode.OK) {
                                getProductDetails(activity, productNoArr, null);
                            } else {
                                _handler.sendEmptyMessageDelayed(MSG_RECONNECT, 30 * 1000);
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            _handler.sendEmptyMessageDelayed(MSG_RECONNECT, 3 * 1000);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one INAPP product entry per id and queries them asynchronously. Returned details are
     * merged into productDetails, overwriting older entries for the same id, and then cb, if
     * given, gets success or fail.
     */
    private static void getProductDetails(Activity activity, List<String> productNo, Callback cb) {
        Log.e(TAG, "getProductDetails: begin");
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String id : productNo) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                int code = billingResult.getResponseCode();
                Log.e(TAG, "getProductDetails: " + code + ", size:" + (list != null ? list.size() : "null"));
                // success is called even when the list lacks some requested ids; callers check the
                // cache themselves.
                if (code == BillingClient.BillingResponseCode.OK && list != null) {
                    String productId;
                    for (ProductDetails details : list) {
                        productId = details.getProductId();
                        Log.e(TAG, details.toString());
                        productDetails.put(productId, details);
                    }
                    if (cb != null) {
                        cb.success();
                    }

                } else {
                    Log.e(TAG, "getProductDetails: error=" + code + "\n");
                    if (cb != null) {
                        cb.fail();
                    }
                }
            }
        });
    }

    private static void handlePurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }

        // Consume the purchase so the product can be bought again
        final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        // Only logs the consume result; the pay listener is called independently of whether
        // consumption succeeds.
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                Log.e(TAG, "onConsumeResponse " + billingResult.getResponseCode());
            }
        };
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    public static boolean IsPaying() {
        return isPaying;
    }

    /**
     * Lets pay continue after an on-demand detail query; success means the query returned OK, not
     * that the wanted id was found.
     */
    private interface Callback {
        void success();

        void fail();
    }
}
