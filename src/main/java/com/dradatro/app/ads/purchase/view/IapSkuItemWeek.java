/*
 * A selectable weekly subscription row that inflates its layout into itself, caches four labels
 * and exposes a regular and a trial SkuDetails through SkuHolder. Setting the regular SKU writes
 * its price to two labels, the second through a format string resource. The trial SKU is only
 * stored, and setItemActive toggles the selected state of all four labels.
 */
package com.dradatro.app.ads.purchase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.R;

import app.billing.sku.SkuHolder;

public class IapSkuItemWeek extends LinearLayout implements SkuHolder {

    public SkuDetails skuDetails;
    public SkuDetails trialSkuDetails;

    public TextView nameText;
    public TextView durationText;
    public TextView priceText;
    public TextView trialPriceText;

    public IapSkuItemWeek(Context context) {
        super(context);

        setupViews(context);
    }

    public IapSkuItemWeek(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews(context);
    }

    public IapSkuItemWeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews(context);
    }

    /**
     * Each constructor calls this, and setSkuDetails and setItemActive dereference all four label
     * fields, so every ID must resolve in the inflated layout.
     */
    private void setupViews(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.c8, this);

        nameText = findViewById(R.id.n4);
        durationText = findViewById(R.id.n5);
        priceText = findViewById(R.id.ne);
        trialPriceText = findViewById(R.id.nf);
    }

    @Override
    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    @Override
    public SkuDetails getTrialSkuDetails() {
        return trialSkuDetails;
    }

    @Override
    public void setItemActive(boolean isActive) {
        nameText.setSelected(isActive);
        durationText.setSelected(isActive);
        priceText.setSelected(isActive);
        trialPriceText.setSelected(isActive);
    }

    /**
     * skuDetails must be non-null because getPrice is called on it; the same price string fills
     * priceText directly and is the format argument for trialPriceText.
     */
    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;

        priceText.setText(skuDetails.getPrice());
        trialPriceText.setText(getResources().getString(R.string.ga, skuDetails.getPrice()));
    }

    /**
     * Only stores the reference; no label changes here.
     */
    public void setTrialSkuDetails(SkuDetails trialSkuDetails) {
        this.trialSkuDetails = trialSkuDetails;
    }
}
