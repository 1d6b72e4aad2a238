/*
 * Shows the App Open ad held by OpenAdProvider's AppOpenAdManager and finishes; each outcome,
 * whether the ad closes, fails to show or is absent, ends in OpenAdProvider.onAdClosed.
 */
package com.dradatro.app.anyvpn.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.dradatro.app.anyvpn.ads.provider.OpenAdProvider;

import ads.appopen.AppOpenAdManager;

/**
 * 显示开屏广告（App Open Ad），广告关闭后结束。
 */
public class AdPresentationActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppOpenAdManager adManager = OpenAdProvider.getInstance().adLoader;
        // With nothing loaded the activity shows no content and returns at once.
        if (adManager.appOpenAd == null) {
            OpenAdProvider.getInstance().onAdClosed();
            finish();
            return;
        }

        adManager.appOpenAd.show(this, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad is cleared before notifying, so a later start finds null and takes the
                // early exit instead of showing it again.
                adManager.appOpenAd = null;
                OpenAdProvider.getInstance().onAdClosed();
                finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // not shown (expired or already used): go on as after a close
                onAdDismissedFullScreenContent();
            }
        });
    }
}
