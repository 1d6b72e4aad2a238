/*
 * Supplies regular and trial SKU details and accepts an item-active flag.
 */
package app.billing.sku;

import com.android.billingclient.api.SkuDetails;

public interface SkuHolder {
    SkuDetails getSkuDetails();
    SkuDetails getTrialSkuDetails();

    void setItemActive(boolean isActive);
}
