/*
 * Marker interface for billing screens that adds no methods to ViewContract.
 */
package app.ui.home;

public interface BillingViewContract extends ViewContract {
}
