/*
 * Billing view contract that is told when the pro status changes and when a subscription id that
 * was held is revoked.
 */
package app.ui.home;

import app.mvp.BaseView;

public interface BillingView extends BaseView {
    void onSkuRevoked(String skuId);
    void onProChanged(boolean purchased);
}
