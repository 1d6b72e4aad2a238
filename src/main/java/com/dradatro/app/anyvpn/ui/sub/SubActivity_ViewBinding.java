/*
 * Connects a SubActivity to its inflated layout. The constructor looks up each view under the
 * source root, stores typed references in the activity's fields and attaches click listeners that
 * call the matching activity methods; unbind undoes all of it. Views that only carry a listener
 * are kept in this object's own fields, because unbind needs them to detach those listeners. The
 * constructor runs once after the layout exists, and unbind may run at most once after it.
 */
package com.dradatro.app.anyvpn.ui.sub;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;
import com.dradatro.app.ads.purchase.view.IapSkuItemMonth;
import com.dradatro.app.ads.purchase.view.IapSkuItemWeek;
import com.dradatro.app.ads.purchase.view.IapSkuItemYear;

public class SubActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  public SubActivity target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the other View fields below.
   */
  public View skuItemWeekView;

  public View skuItemMonthView;

  public View skuItemYearView;

  public View startFreeTrialView;

  public View startPayPremiumView;

  public View restorePurchaseView;

  public View privacyView;

  public View closeView;

  /**
   * Every lookup is required. A missing id or a view of the wrong class makes the Utils helpers
   * throw, naming the field or method from the description string, so the activity never receives
   * a null view here.
   */
  public SubActivity_ViewBinding(final SubActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.oc, "field 'viewPager'", ViewPager.class);
    // The week, month and year items share onSkuItemClick and pass in the clicked view, so the
    // activity tells them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.gf, "field 'mSkuItemWeek' and method 'onSkuItemClick'");
    target.mSkuItemWeek = Utils.castView(view, R.id.gf, "field 'mSkuItemWeek'", IapSkuItemWeek.class);
    skuItemWeekView = view;
    // The debouncing listener ignores a second tap that arrives before its posted reset has run,
    // so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ge, "field 'mSkuItemMonth' and method 'onSkuItemClick'");
    target.mSkuItemMonth = Utils.castView(view, R.id.ge, "field 'mSkuItemMonth'", IapSkuItemMonth.class);
    skuItemMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkuItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gg, "field 'mSkuItemYear' and method 'onSkuItemClick'");
    target.mSkuItemYear = Utils.castView(view, R.id.gg, "field 'mSkuItemYear'", IapSkuItemYear.class);
    skuItemYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkuItemClick(v);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.jc, "field 'mProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cz, "field 'mStartFreeTrial' and method 'startPayFreeTrial'");
    target.mStartFreeTrial = Utils.castView(view, R.id.cz, "field 'mStartFreeTrial'", TextView.class);
    startFreeTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPayFreeTrial();
      }
    });
    target.mPlanDesc = Utils.findRequiredViewAsType(source, R.id.j8, "field 'mPlanDesc'", TextView.class);
    // From here on, views are bound only for their click methods. The activity holds no field for
    // them, so these references live only in this binding.
    view = Utils.findRequiredView(source, R.id.cx, "method 'startPayPremium'");
    startPayPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPayPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.cy, "method 'restorePurchase'");
    restorePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restorePurchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.n_, "method 'go2Privacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2Privacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.dp, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    SubActivity target = this.target;
    // A second unbind throws instead of passing silently. target is cleared before anything else,
    // so that check holds even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views from the activity side.
    target.viewPager = null;
    target.mSkuItemWeek = null;
    target.mSkuItemMonth = null;
    target.mSkuItemYear = null;
    target.mProgress = null;
    target.mStartFreeTrial = null;
    target.mPlanDesc = null;

    // The anonymous listeners capture the activity, so each one is removed; otherwise a view that
    // outlives the activity would keep it reachable.
    skuItemWeekView.setOnClickListener(null);
    skuItemWeekView = null;
    skuItemMonthView.setOnClickListener(null);
    skuItemMonthView = null;
    skuItemYearView.setOnClickListener(null);
    skuItemYearView = null;
    startFreeTrialView.setOnClickListener(null);
    startFreeTrialView = null;
    startPayPremiumView.setOnClickListener(null);
    startPayPremiumView = null;
    restorePurchaseView.setOnClickListener(null);
    restorePurchaseView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
