/*
 * Abstract presenter for the subscription screen that requires queries for product details and
 * existing purchases.
 */
package app.ui.subscription;

import app.mvp.BasePresenter;

public abstract class SubscriptionBasePresenter <V extends SubscriptionView>
        extends BasePresenter<V> {

    public abstract void querySubscriptionDetails();

    public abstract void queryPurchases();

}
