/*
 * Subscription screen with three plan items (week, month, year), one of them active at a time.
 * Their billing details arrive from SubscriptionPresenter through showSkuDetails. Buttons start a
 * trial or full purchase, restore purchases, open the privacy page or close the screen. activeItem
 * is the plan the purchase buttons act on: it starts as the year item and changes on an item
 * click. Purchases and restores show a progress bar, which showPurchaseResult or showPurchases
 * hides again along with a toast, and onDestroy ends the presenter's billing client connection.
 */
package com.dradatro.app.anyvpn.ui.sub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.R;
import com.dradatro.app.ads.purchase.view.IapSkuItemMonth;
import com.dradatro.app.ads.purchase.view.IapSkuItemWeek;
import com.dradatro.app.ads.purchase.view.IapSkuItemYear;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.PrivateActivity;

import app.billing.sku.SkuHolder;
import app.ui.BaseActivity;
import app.ui.subscription.SubscriptionPresenter;
import app.ui.subscription.SubscriptionView;

import java.util.List;

/**
 * 订阅页：周、月、年三个方案，可免费试用或直接购买，也可恢复购买。
 */
public class SubActivity extends BaseActivity<SubscriptionView, SubscriptionPresenter> implements SubscriptionView {

    public ViewPager viewPager;
    public IapSkuItemWeek mSkuItemWeek;
    public IapSkuItemMonth mSkuItemMonth;
    public IapSkuItemYear mSkuItemYear;
    public ProgressBar mProgress;
    public TextView mStartFreeTrial;
    public TextView mPlanDesc;

    public SkuHolder activeItem;

    public static void start(Activity activity, String from) {
        Intent intent = new Intent(activity, SubActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_sub;
    }

    @Override
    public SubscriptionPresenter createPresenter() {
        return new SubscriptionPresenter(this);
    }

    @Override
    public void initViews() {
        // A one-page pager whose single page is a plain TextView, created on demand and removed in
        // destroyItem; isViewFromObject works because the page view is itself the key object.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(R.string.sub_page_text);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // While the year item has no details, the description keeps its current text until
        // showSkuDetails calls setActiveItem again.
        setActiveItem(mSkuItemYear);
        getPresenter().querySubscriptionDetails();
    }

    /**
     * Only the given item is marked active, compared by identity, and its full-plan price goes
     * into the description; a null item throws at getSkuDetails.
     */
    public void setActiveItem(SkuHolder item) {
        activeItem = item;
        mSkuItemWeek.setItemActive(item == mSkuItemWeek);
        mSkuItemMonth.setItemActive(item == mSkuItemMonth);
        mSkuItemYear.setItemActive(item == mSkuItemYear);

        SkuDetails skuDetails = item.getSkuDetails();
        if (skuDetails != null) {
            mPlanDesc.setText(getString(R.string.sub_plan_desc, skuDetails.getPrice()));
        }
    }

    public void onSkuItemClick(View view) {
        // The clicked view is itself the plan item, so it is cast to SkuHolder; a view of any
        // other type throws ClassCastException.
        setActiveItem((SkuHolder) view);
    }

    public void startPayFreeTrial() {
        startPurchase(activeItem.getTrialSkuDetails());
    }

    public void startPayPremium() {
        startPurchase(activeItem.getSkuDetails());
    }

    public final void startPurchase(SkuDetails skuDetails) {
        // If the plan's details have not arrived, the tap does nothing and no progress is shown.
        if (skuDetails == null) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        // The presenter's billing client starts the purchase as a subscription, by SKU id.
        getPresenter().billingClient.initiatePurchaseFlow(skuDetails.getSku(), BillingClient.SkuType.SUBS);
    }

    public void restorePurchase() {
        mProgress.setVisibility(View.VISIBLE);
        getPresenter().queryPurchases();
    }

    public void go2Privacy() {
        Prefs.startActivity(this, PrivateActivity.class);
    }

    public void close() {
        finish();
    }

    @Override
    public void onDestroy() {
        getPresenter().billingClient.endConnection();
        super.onDestroy();
    }

    @Override
    public void showSkuDetails(List<SkuDetails> skuList) {
        for (SkuDetails skuDetails : skuList) {
            // Each SKU id fills one slot: the ".premium" ids are the full plans and the others are
            // their trials. The monthly full plan also goes to the year item, and unknown ids are
            // ignored.
            switch (skuDetails.getSku()) {
                case "vpn.subs.week01.premium":
                    mSkuItemWeek.setSkuDetails(skuDetails);
                    break;
                case "vpn.subs.week01":
                    mSkuItemWeek.setTrialSkuDetails(skuDetails);
                    break;
                case "vpn.subs.month01.premium":
                    mSkuItemMonth.setSkuDetails(skuDetails);
                    mSkuItemYear.setMonthlySkuDetails(skuDetails);
                    break;
                case "vpn.subs.month01":
                    mSkuItemMonth.setTrialSkuDetails(skuDetails);
                    break;
                case "vpn.subs.month12.premium":
                    mSkuItemYear.setSkuDetails(skuDetails);
                    break;
                case "vpn.subs.month12":
                    mSkuItemYear.setTrialSkuDetails(skuDetails);
                    break;
            }
        }
        // Applying the current plan again refreshes the active marks and puts the prices just
        // stored into the description.
        setActiveItem(activeItem);
    }

    @Override
    public void showPurchaseResult(String productId, boolean bSuccess) {
        mProgress.setVisibility(View.GONE);
        Toast.makeText(this, bSuccess ? R.string.sub_purchase_success : R.string.sub_purchase_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPurchases(List<String> skuList, boolean bSuccess) {
        mProgress.setVisibility(View.GONE);
        Toast.makeText(this, bSuccess ? R.string.sub_restore_success : R.string.nh, Toast.LENGTH_SHORT).show();
    }
}
