// Stand-in for Play Billing's BillingClient: not served here. It answers unpaid: the connection
// sets up OK; a product query finds only products a test made available (addTestProduct), so
// normally it answers OK with an empty list; launchBillingFlow answers ITEM_UNAVAILABLE and never
// pays unless a test's own call allowed one purchase of that product (allowTestPurchase). Then it
// answers OK and tells the PurchasesUpdatedListener, posted on the main looper, OK with one
// PURCHASED Purchase carrying a new token. consumeAsync consumes a token of such a purchase once
// (answering OK and recording it for getConsumedTestTokens); any other token is ITEM_NOT_OWNED.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BillingClient {

    // What tests made available and what was consumed; shared by every client, like the store.
    private static final Map<String, ProductDetails> testProducts = new LinkedHashMap<>();
    private static final List<String> testPurchases = new ArrayList<>();
    private static final Set<String> ownedTokens = new HashSet<>();
    private static final List<String> consumedTokens = new ArrayList<>();
    private static int tokenCount;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: makes a one-time (INAPP) product available to product queries. */
    public static synchronized void addTestProduct(String productId, String title, String description,
                                                   long priceAmountMicros, String priceCurrencyCode,
                                                   String formattedPrice) {
        testProducts.put(productId, new ProductDetails(productId, ProductType.INAPP, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(priceAmountMicros, priceCurrencyCode, formattedPrice)));
    }

    /** Test hook: lets the next launchBillingFlow for this product complete one purchase. */
    public static synchronized void allowTestPurchase(String productId) {
        testPurchases.add(productId);
    }

    /** Test hook: the purchase tokens consumed so far, in order. */
    public static synchronized List<String> getConsumedTestTokens() {
        return new ArrayList<>(consumedTokens);
    }

    /** Test hook: forgets every test product, allowed purchase, owned and consumed token. */
    public static synchronized void resetTestHooks() {
        testProducts.clear();
        testPurchases.clear();
        ownedTokens.clear();
        consumedTokens.clear();
        tokenCount = 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            synchronized (BillingClient.class) {
                for (QueryProductDetailsParams.Product product : params.productList) {
                    ProductDetails details = testProducts.get(product.productId);
                    if (details != null && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(new BillingResult(code, ""), found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        }
        if (params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product to buy");
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (!testPurchases.remove(productId)) {
                return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item not available for purchase");
            }
            String token = "token-" + productId + "-" + (++tokenCount);
            ownedTokens.add(token);
            purchase = new Purchase(productId, Purchase.PurchaseState.PURCHASED, token);
        }
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.purchaseToken;
        final boolean owned;
        synchronized (BillingClient.class) {
            owned = ownedTokens.remove(token);
            if (owned) {
                consumedTokens.add(token);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(owned ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), token);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }
}
