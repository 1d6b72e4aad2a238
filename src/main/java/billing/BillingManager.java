/*
 * Queues each billing request as a Runnable until the client connects, then runs the queue; once
 * connected, a request runs at once on the calling thread. Purchase and sku-detail answers go to
 * the BillingListener. A purchase flow is tracked through flowSku from initiatePurchaseFlow to
 * onPurchasesUpdated, and endConnection drops anything still queued.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to Play Billing for one screen: connects on creation, runs the queries once connected and
 * hands the answers to its BillingListener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingListener {

        /** The purchases held among skus: purchased, the owned skus; not purchased, the skus asked about. */
        void onPurchases(List<String> skus, List<Purchase> purchases, boolean purchased);

        /** How the purchase flow of sku ended: true when the sku was bought. */
        void onPurchaseAcknowledged(String sku, boolean result);

        /**
         * Called only with an OK response and a non-null list; a failed query calls nothing.
         */
        void onSkuDetails(List<SkuDetails> skuDetails);
    }

    public Activity activity;
    public BillingListener listener;
    public BillingClient billingClient;
    public boolean connected;
    /**
     * Requests made while not connected; emptied by a successful setup or by endConnection.
     */
    public List<Runnable> pendingRequests = new ArrayList<>();
    /**
     * The sku of the purchase flow in progress; only one is tracked, so a second flow started
     * before the first ends overwrites it.
     */
    public String flowSku;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // Connecting starts in the constructor, so requests made right after construction wait in
        // pendingRequests.
        startConnection();
    }

    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A failed setup leaves connected false and the queue intact; those requests run
                // only after a later startConnection succeeds.
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    connected = true;
                    // The queue is copied and cleared before running, so each request runs once
                    // and the loop never iterates a list a request might change.
                    List<Runnable> requests = new ArrayList<>(pendingRequests);
                    pendingRequests.clear();
                    for (Runnable request : requests) {
                        request.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is started here; later requests queue until startConnection is
                // called again.
                connected = false;
            }
        });
    }

    public void executeServiceRequest(Runnable request) {
        if (connected) {
            request.run();
        } else {
            pendingRequests.add(request);
        }
    }

    public void queryPurchases(final List<String> skus, final String skuType) {
        executeServiceRequest(() -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
            // A non-OK answer ends the query without calling the listener.
            if (result.getResponseCode() != BillingResponseCode.OK) {
                return;
            }
            List<Purchase> owned = new ArrayList<>();
            List<String> ownedSkus = new ArrayList<>();
            if (result.getPurchasesList() != null) {
                for (Purchase purchase : result.getPurchasesList()) {
                    if (skus.contains(purchase.getSku())) {
                        owned.add(purchase);
                        ownedSkus.add(purchase.getSku());
                    }
                }
            }
            // With skus [a, b] and owned purchases of b and c, the listener gets ([b], [purchase
            // of b], true); with none of them owned it gets ([a, b], [], false).
            boolean purchased = !owned.isEmpty();
            listener.onPurchases(purchased ? ownedSkus : skus, owned, purchased);
        });
    }

    public void querySkuDetails(final List<String> skus, final String skuType) {
        executeServiceRequest(() -> billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingResponseCode.OK && skuDetailsList != null) {
                        listener.onSkuDetails(skuDetailsList);
                    }
                }));
    }

    /** Starts buying sku; the end of the flow comes to onPurchaseAcknowledged(sku, bought). */
    public void initiatePurchaseFlow(final String sku, final String skuType) {
        executeServiceRequest(() -> billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(sku)).setType(skuType).build(),
                (billingResult, skuDetailsList) -> {
                    // Details are fetched first because launchBillingFlow needs a SkuDetails;
                    // missing details report false at once.
                    if (billingResult.getResponseCode() != BillingResponseCode.OK
                            || skuDetailsList == null || skuDetailsList.isEmpty()) {
                        listener.onPurchaseAcknowledged(sku, false);
                        return;
                    }
                    // Set before launching so onPurchasesUpdated knows which sku the flow was for.
                    flowSku = sku;
                    BillingResult launch = billingClient.launchBillingFlow(activity,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
                    if (launch.getResponseCode() != BillingResponseCode.OK) {
                        // A launch that fails clears the flow so no later update is attributed to
                        // this sku.
                        flowSku = null;
                        listener.onPurchaseAcknowledged(sku, false);
                    }
                }));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Taking and clearing flowSku first means an update with no flow in progress is ignored,
        // and each flow is reported once.
        String sku = flowSku;
        flowSku = null;
        if (sku == null) {
            return;
        }
        boolean bought = false;
        // A cancelled or failed flow has a non-OK code and reports false; otherwise bought is true
        // if any returned purchase has this sku.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (sku.equals(purchase.getSku())) {
                    bought = true;
                }
            }
        }
        listener.onPurchaseAcknowledged(sku, bought);
    }

    public void endConnection() {
        // Queued requests are dropped rather than run, and connected false makes new requests
        // queue again.
        pendingRequests.clear();
        connected = false;
        billingClient.endConnection();
    }
}
