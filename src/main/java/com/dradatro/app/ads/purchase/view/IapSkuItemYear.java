/*
 * A selectable yearly subscription row that shows the yearly price, a per-month equivalent and a
 * savings percentage measured against a separate monthly SKU. Each of the three SKU setters stores
 * its value and reruns updatePriceLabels, so the SKUs may arrive in any order and the labels fill
 * in once the monthly SKU and a regular or trial SKU are both present. Prices are read by
 * stripping commas and taking the first run of digits and dots.
 */
package com.dradatro.app.ads.purchase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.app.any.vpn.R;

import app.billing.sku.SkuHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IapSkuItemYear extends LinearLayout implements SkuHolder {

    public SkuDetails skuDetails;
    public SkuDetails trialSkuDetails;
    public SkuDetails monthlySkuDetails;

    public TextView nameText;
    public TextView durationText;
    public TextView priceText;
    public TextView monthlyPriceText;
    public TextView savingsText;
    public View bestValueView;

    public IapSkuItemYear(Context context) {
        super(context);

        setupViews(context);
    }

    public IapSkuItemYear(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupViews(context);
    }

    public IapSkuItemYear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.c9, this);

        nameText = findViewById(R.id.n4);
        durationText = findViewById(R.id.n5);
        priceText = findViewById(R.id.ne);
        monthlyPriceText = findViewById(R.id.nf);
        bestValueView = findViewById(R.id.ng);
        savingsText = findViewById(R.id.n3);
    }

    /**
     * 更新减免折扣价格显示
     */
    public final void updatePriceLabels() {
        // Evaluated as (both base SKUs null) || (monthly SKU null): nothing is drawn until the
        // monthly SKU and at least one of the regular or trial SKUs are set.
        if (skuDetails == null && trialSkuDetails == null || monthlySkuDetails == null) {
            return;
        }

        // The regular SKU wins over the trial one when both are set.
        SkuDetails currentSku = skuDetails == null ? trialSkuDetails : skuDetails;
        if (TextUtils.isEmpty(currentSku.getPrice())) {
            return;
        }

        priceText.setText(currentSku.getPrice());

        double price = 0;
        Pattern p = Pattern.compile("[\\d.]+"); // 匹配字符串中的数字
        Matcher m = p.matcher(currentSku.getPrice().replaceAll(",", ""));
        // Example: "$59.99" yields 59.99, divided by 12 gives 4.99916..., and RoundingMode.DOWN
        // truncates it to 4.99 for the per-month label. If no number is found, price stays 0 and
        // the per-month label keeps its previous text.
        if (m.find() && !TextUtils.isEmpty(m.group())) {
            price = Double.parseDouble(m.group());
            price = new BigDecimal(price / 12).setScale(2,
                    RoundingMode.DOWN).doubleValue();

            monthlyPriceText.setText(getResources().getString(R.string.g0, String.valueOf(price)));
        }

        String monthlyPriceString = monthlySkuDetails.getPrice();
        if (TextUtils.isEmpty(monthlyPriceString)) {
            savingsText.setVisibility(GONE);
            return;
        }

        double monthlyPrice = 0;
        m = p.matcher(monthlyPriceString.replaceAll(",", ""));
        if (m.find() && !TextUtils.isEmpty(m.group())) {
            monthlyPrice = Double.parseDouble(m.group());
            monthlyPrice = new BigDecimal(monthlyPrice).setScale(2,
                    RoundingMode.DOWN).doubleValue();
        }
        // With a monthly price of 9.99 and a per-month value of 4.99, the saving is (9.99 - 4.99)
        // / 9.99 * 100 = 50.05, and the int cast gives 50. If either value is 0, the savings label
        // keeps its prior text and visibility.
        if (monthlyPrice > 0 && price > 0) {
            double savingPercent = (monthlyPrice - price) / monthlyPrice * 100;
            savingsText.setText(getResources().getString(R.string.fa, (int) savingPercent));
            savingsText.setVisibility(VISIBLE);
        }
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
        // savingsText is left out of the selected state; only these five views follow isActive.
        nameText.setSelected(isActive);
        durationText.setSelected(isActive);
        priceText.setSelected(isActive);
        monthlyPriceText.setSelected(isActive);
        bestValueView.setSelected(isActive);
    }

    public void setMonthlySkuDetails(SkuDetails monthlySkuDetails) {
        this.monthlySkuDetails = monthlySkuDetails;

        updatePriceLabels();
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;

        updatePriceLabels();
    }

    public void setTrialSkuDetails(SkuDetails trialSkuDetails) {
        this.trialSkuDetails = trialSkuDetails;

        updatePriceLabels();
    }
}
