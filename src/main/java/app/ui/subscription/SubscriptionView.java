/*
 * View contract that receives product details, owned purchases with a success flag, and the result
 * of acknowledging one purchase.
 */
package app.ui.subscription;

import com.android.billingclient.api.SkuDetails;
import app.mvp.BaseView;

import java.util.List;

public interface SubscriptionView extends BaseView {

    void showPurchaseResult(String productId, boolean bSuccess);

    void showSkuDetails(List<SkuDetails> skuList);

    void showPurchases(List<String> skuList, boolean bSuccess);
}
