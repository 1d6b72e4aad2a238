package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * The default-method stub called from BillingListener.onSkuDetails implementations that have nothing
 * to do with sku details: it does nothing.
 */
public final class ListenerUtils {

    public static void dispatch(BillingManager.BillingListener listener, List<SkuDetails> skuDetails) {
    }
}
