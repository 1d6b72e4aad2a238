// Stands in for Play Billing (2.x/3.x) com.android.billingclient.api.BillingClient. It answers UNPAID, as a
// store account that never bought anything: it lists the six vpn.subs.* subscriptions with their prices,
// holds no purchase, and every purchase flow ends without one (USER_CANCELED). Only a test may put
// purchases in it, with setPurchasesForTest(...). Answers come on the main looper, as from the real one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_DISCONNECTED = -1;
    }

    /** The store's product list: sku -> price (all subscriptions, in US dollars). */
    private static final Map<String, String> SUBSCRIPTIONS = new LinkedHashMap<>();

    static {
        SUBSCRIPTIONS.put("vpn.subs.week01", "$2.99");
        SUBSCRIPTIONS.put("vpn.subs.week01.premium", "$2.99");
        SUBSCRIPTIONS.put("vpn.subs.month01", "$7.99");
        SUBSCRIPTIONS.put("vpn.subs.month01.premium", "$7.99");
        SUBSCRIPTIONS.put("vpn.subs.month12", "$39.99");
        SUBSCRIPTIONS.put("vpn.subs.month12.premium", "$39.99");
    }

    private static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<Purchase>());

    /** Test hook: the purchases the store holds from now on (none: the store is unpaid again). */
    public static void setPurchasesForTest(Purchase... held) {
        purchases.clear();
        purchases.addAll(Arrays.asList(held));
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        List<Purchase> list = new ArrayList<>(SkuType.SUBS.equals(skuType) ? purchases : Collections.<Purchase>emptyList());
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> list = new ArrayList<>();
        if (SkuType.SUBS.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                String price = SUBSCRIPTIONS.get(sku);
                if (price != null) {
                    list.add(skuDetails(sku, price));
                }
            }
        }
        final int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(code, ""),
                code == BillingResponseCode.OK ? list : null));
    }

    /** Opens the purchase flow; it ends without a purchase, as when the user backs out of it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "purchase of " + params.getSku() + " not completed"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static SkuDetails skuDetails(String sku, String price) {
        try {
            return new SkuDetails(new JSONObject()
                    .put("productId", sku)
                    .put("type", SkuType.SUBS)
                    .put("price", price)
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
