/*
 * Presenter extending the raw BasePresenter, so it inherits view attachment and subscription
 * disposal. It exposes loadSession and handleVpnState for a PaymentProduct.
 */
package app.ui.vpn;

import android.app.Activity;

import data.model.PaymentProduct;
import app.mvp.BasePresenter;

public class VpnPresenter extends BasePresenter {
    public VpnPresenter(Activity activity) {

    }

    public void loadSession() {

    }

    public void handleVpnState(PaymentProduct product) {

    }

}
