/*
 * Bridges BillingManager and the subscription screen. The constructor registers this presenter as
 * the billing listener, and both queries ask for the same six subscription product ids. Each
 * billing callback is re-emitted on the main thread before it reaches the view. Each callback's
 * disposable goes into subscriptions, so detachView disposes deliveries that are still pending.
 */
package app.ui.subscription;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import billing.BillingManager;
import app.mvp.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubscriptionPresenter extends SubscriptionBasePresenter<SubscriptionView>
        implements BillingManager.BillingListener{

    public BillingManager billingClient;

    /**
     * BillingManager needs an Activity and reports back to this presenter.
     */
    public SubscriptionPresenter(Activity context) {
        billingClient = new BillingManager(context, this);
    }

    @Override
    public void queryPurchases() {
        List<String> skuList = Arrays.asList(new String[]{"vpn.subs.week01.premium", "vpn.subs.week01",
                "vpn.subs.month01.premium", "vpn.subs.month01", "vpn.subs.month12.premium", "vpn.subs.month12"});
        // Uses the same six ids as querySubscriptionDetails, queried as the SUBS type.
        billingClient.queryPurchases(skuList, BillingClient.SkuType.SUBS);
    }

    @Override
    public void querySubscriptionDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add("vpn.subs.week01.premium");
        skuList.add("vpn.subs.week01");
        skuList.add("vpn.subs.month01.premium");
        skuList.add("vpn.subs.month01");
        skuList.add("vpn.subs.month12.premium");
        skuList.add("vpn.subs.month12");

        billingClient.querySkuDetails(skuList, BillingClient.SkuType.SUBS);
    }

    @Override
    public void onSkuDetails(List<SkuDetails> skuList) {
        // Observable.just emits the list once, and observeOn moves the view call to the main
        // thread whatever thread the callback ran on. The view is re-read there, since it may have
        // detached in the meantime.
        subscriptions.add(Observable.just(skuList).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<SkuDetails>>) skuDetails -> {
                    BaseView view = this.view;
                    if (view != null) {
                        ((SubscriptionView) view).showSkuDetails(skuList);
                    }
                }));
    }

    @Override
    public void onPurchases(List<String> skuList, List<Purchase> purchases, boolean bResp) {
        // Uses the same hop as onSkuDetails. The emitted value is unused, and the captured skuList
        // and bResp go to the view.
        subscriptions.add(Observable.just(skuList).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<String>>) productName -> {
                    BaseView view = this.view;
                    if (view != null) {
                        ((SubscriptionView) view).showPurchases(skuList, bResp);
                    }
                }));
    }

    @Override
    public void onPurchaseAcknowledged(String productId, boolean bResp) {
        // Uses the same pattern for one acknowledged product and its success flag.
        subscriptions.add(Observable.just(productId).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) productName -> {
                    BaseView view = this.view;
                    if (view != null) {
                        ((SubscriptionView) view).showPurchaseResult(productId, bResp);
                    }
                }));
    }
}
