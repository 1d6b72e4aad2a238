/*
 * Counts down the wait before an ad screen may be closed, writing the whole seconds left into the
 * activity's skip view on each tick. When time runs out, it either swaps the skip view for the
 * close button or changes the skip text, depending on showAdView, and then sets canClose.
 */
package app.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.AdvancedNativeAdActivity;

public class AdCountDownTimer extends CountDownTimer {
    public final AdvancedNativeAdActivity activity;
    public final boolean showAdView;

    public AdCountDownTimer(AdvancedNativeAdActivity activity, long millisInFuture, long countDownInterval, boolean showAdView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.showAdView = showAdView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows as 2.
        int secondsLeft = (int) (millisUntilFinished / 1000);
        String countDownInFormat = String.valueOf(secondsLeft);
        activity.skipView.setText(activity.getString(R.string.mc, countDownInFormat));
    }

    @Override
    public void onFinish() {
        if (showAdView) {
            activity.skipView.setVisibility(View.GONE);
            activity.closeButton.setVisibility(View.VISIBLE);
        } else {
            activity.skipView.setText(R.string.mb);
        }
        activity.canClose = true;
    }
}
