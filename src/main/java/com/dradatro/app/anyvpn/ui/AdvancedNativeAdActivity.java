/*
 * start packs the placement and ad unit ids into the intent; onCreate looks the ad up in
 * AdCacheManager by those ids, removes it from the cache, shows it and starts a countdown of the
 * ad's showTime. Closing by button or back key goes through closeAd, which waits for canClose,
 * then finishes and calls handleClosed.
 */
package com.dradatro.app.anyvpn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.any.vpn.R;

import ads.config.AdCacheManager;
import app.ads.loader.AdBase;
import app.ui.AdCountDownTimer;

/**
 * 全屏显示一个广告位缓存的原生广告，倒计时结束后才可关闭。
 */
public class AdvancedNativeAdActivity extends AppCompatActivity {

    public TextView skipView;
    public View closeButton;
    /**
     * closeAd, and with it the back key, does nothing while this is false.
     */
    public boolean canClose;

    public ViewGroup adContainer;
    public AdBase nativeAd;
    public AdCountDownTimer countDownTimer;

    public static void start(Context context, String placeId, String adUnitId, Bundle bundle) {
        Intent intent = new Intent(context, AdvancedNativeAdActivity.class);
        intent.putExtra("AD_PLACE_ID", placeId);
        intent.putExtra("AD_UNIT_ID", adUnitId);
        if (bundle != null) {
            // The extra bundle is merged after the two ids, so a bundle holding the same keys
            // replaces them.
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            // NEW_TASK is needed when starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_native_ad);

        adContainer = findViewById(R.id.native_ad_container);
        skipView = findViewById(R.id.native_ad_skip);
        closeButton = findViewById(R.id.native_ad_close);
        closeButton.setOnClickListener(v -> closeAd());

        String placeId = getIntent().getStringExtra("AD_PLACE_ID");
        String adUnitId = getIntent().getStringExtra("AD_UNIT_ID");
        nativeAd = AdCacheManager.CacheHolder.INSTANCE.findAdByIds(placeId, adUnitId);
        // A missing ad finishes before the timer is created, which is why onDestroy checks the
        // timer for null.
        if (nativeAd == null) {
            finish();
            return;
        }
        // 广告显示后，该广告对象被清除
        AdCacheManager.CacheHolder.INSTANCE.removeAd(nativeAd);

        View adView = LayoutInflater.from(this).inflate(R.layout.native_ad_view, adContainer, false);
        adView.setOnClickListener(v -> nativeAd.handleClick());
        adContainer.addView(adView);

        // showTime is in seconds: 5 gives a 5000 ms countdown ticking every second.
        countDownTimer = new AdCountDownTimer(this, nativeAd.config.showTime * 1000L, 1000L, true);
        countDownTimer.start();
    }

    public void closeAd() {
        if (!canClose) {
            return;
        }
        finish();
        nativeAd.handleClosed();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeAd, so it is held back exactly like the close button.
        closeAd();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
