/*
 * Shows the user's subscription state. It opens a BillingManager and queries the six known
 * subscription SKUs on every resume and on every tap of the restore view. It then turns the first
 * returned purchase into an end date and a status text. The end date is the purchase time plus one
 * week, month or year, chosen by the SKU's period, and it is written to the two text views on the
 * main thread. The billing connection is ended in onDestroy.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.annotation.SuppressLint;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.R;

import app.ui.BaseActivity;
import billing.BillingManager;
import billing.ListenerUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AccountActivity extends BaseActivity implements BillingManager.BillingListener {
    /**
     * Month-day-year pattern for the displayed end date, shared by every instance.
     */
    @SuppressLint("SimpleDateFormat")
    public static final DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    @BindView(R.id.o_)
    public TextView validText;
    @BindView(R.id.al)
    public TextView accountText;

    public BillingManager presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.a2;
    }

    @Override

    public int getToolbarTitleRes() {
        return R.string.a4;
    }

    @Override
    public void initViews() {
        // This activity is passed for both arguments; as the BillingListener, it receives
        // onPurchases for the query made in restorePurchase.
        this.presenter = new BillingManager(this, this);
    }

    @Override
    public void onSkuDetails(List<SkuDetails> skuDetails) {
        ListenerUtils.dispatch(this, skuDetails);
    }

    @Override
    public void onPurchases(List<String> items, List<Purchase> purchases, boolean result) {
        // tip starts as the default text and is replaced only when the SKU matches one of the six
        // known ones.
        String date;
        @StringRes int tip = R.string.a6;
        // A failed query, a null list and an empty list all take the else branch. When there are
        // several purchases, only the first is read.
        if(result && purchases != null && !purchases.isEmpty()) {
            Purchase purchase = purchases.get(0);
            long time = purchase.getPurchaseTime();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            String sku = purchase.getSku();
            // The codes only matter in pairs: 0 and 1 are weekly, 2 and 3 monthly, 4 and 5 yearly,
            // with or without the premium suffix. For example, "vpn.subs.month12" gives 5, so the
            // shown date is one year after the purchase time.
            int type = 0;
            switch (sku) {
                case "vpn.subs.month01":
                    type = 3;
                    break;
                case "vpn.subs.month12.premium":
                    type = 4;
                    break;
                case "vpn.subs.month01.premium":
                    type = 2;
                    break;
                case "vpn.subs.month12":
                    type = 5;
                    break;
                case "vpn.subs.week01.premium":
                    type = 0;
                    break;
                case "vpn.subs.week01":
                    type = 1;
                    break;
                default:
                    type = -1;
                    break;
            }
            // Unknown SKUs keep the default text and the purchase date
            switch (type) {
                case 0:
                case 1:
                    c.add(Calendar.DATE, 7);
                    tip = R.string.a8;
                    break;
                case 2:
                case 3:
                    // Calendar clamps to the last valid day, so adding a month to day 31 gives day
                    // 30 when the next month has 30 days.
                    c.add(Calendar.MONTH, 1);
                    tip = R.string.a8;
                    break;
                case 4:
                case 5:
                    c.add(Calendar.YEAR, 1);
                    tip = R.string.a8;
                    break;
            }

            date = dateFormat.format(c.getTimeInMillis());
        } else {
            // On failure the user gets a toast, and the date view shows a fixed placeholder
            // instead of a date.
            Toast.makeText(this, R.string.nh, Toast.LENGTH_SHORT).show();
            date = "xx.xx.xxxx";
        }

        // Copied into an effectively final local because the lambda below cannot capture tip,
        // which is reassigned.
        @StringRes int finalTip = tip;
        // Routing the update through the main-thread scheduler means the text views are only
        // touched on the UI thread, whatever thread delivered onPurchases.
        Observable.just(date)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) yid -> {
                    validText.setText(yid);
                    accountText.setText(finalTip);
                });
    }

    @Override
    public void onPurchaseAcknowledged(String sku, boolean result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.endConnection();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-querying here refreshes the shown date each time the screen returns to the
        // foreground.
        restorePurchase();
    }

    @OnClick(R.id.o8)
    public void restorePurchase() {
        // The null check skips the query for any call made while presenter is still unset.
        if (this.presenter != null) {
            this.presenter.queryPurchases(Arrays.asList("vpn.subs.week01.premium", "vpn.subs.week01", "vpn.subs.month01.premium", "vpn.subs.month01", "vpn.subs.month12.premium", "vpn.subs.month12"), SkuType.SUBS);
        }
    }
}
