/*
 * Receives purchase results and product details from a BillingManager that it creates with the
 * given activity. It copies the purchase state into SettingsStore and the attached BillingView.
 * Purchase results are moved to the main thread through an Observable kept in the presenter's
 * subscriptions, so view updates run on the UI thread. Only the six subscription ids listed in the
 * switch change any state; all other ids are ignored.
 */
package app.ui.home;

import android.app.Activity;

import app.vpn.model.SettingsStore;

import billing.BillingManager;
import billing.ListenerUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class BillingPresenter extends BasePresenterAbstract<BillingView> implements BillingManager.BillingListener {

  public BillingManager billingClient;

  public BillingPresenter(Activity activity) {
    // Passing this presenter as the listener routes onPurchases, onPurchaseAcknowledged and
    // onSkuDetails here.
    billingClient = new BillingManager(activity, this);
  }

  @Override
  public void onPurchases(List<String> skuList, List<Purchase> purchases, boolean purchased) {
    // Only the id list reaches the subscriber; the purchases list is unused, and the single
    // purchased flag applies to every matching id.
    subscriptions.add(Observable.just(skuList)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((Consumer<List<String>>) skus->{
          if (skus != null) {
            for (String sku : skus) {
              switch (sku) {
                case "vpn.subs.week01.premium":
                case "vpn.subs.week01":
                case "vpn.subs.month01.premium":
                case "vpn.subs.month01":
                case "vpn.subs.month12.premium":
                case "vpn.subs.month12":
                  if (view != null) {
                    view.onProChanged(purchased);
                    // Revocation is read from the stored pro flag before it is overwritten below.
                    // Example: stored pro true with purchased false for "vpn.subs.month01" gives
                    // onProChanged(false), then onSkuRevoked("vpn.subs.month01"), then the stored
                    // id is cleared and pro is set to false.
                    if (SettingsStore.isInappPro() && !purchased) {
                      view.onSkuRevoked(sku);
                      SettingsStore.setInappSkuId(null);
                    }
                  }
                  // This runs even with no view attached, so the stored state always follows the
                  // latest result; with several matching ids, the last one becomes the stored id.
                  SettingsStore.setInappPro(purchased);
                  if (purchased) {
                    SettingsStore.setInappSkuId(sku);
                  }
                  break;
              }
            }
          }
        }));
  }

  @Override
  public void onPurchaseAcknowledged(String skuId, boolean result) {
  }

  @Override
  public void onSkuDetails(List<SkuDetails> skuDetails) {
    // Product details go on through ListenerUtils, not to the view.
    ListenerUtils.dispatch(this, skuDetails);
  }
}
