// Stands in for Play Billing (2.x/3.x) com.android.billingclient.api.PurchasesUpdatedListener: told how a
// purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
