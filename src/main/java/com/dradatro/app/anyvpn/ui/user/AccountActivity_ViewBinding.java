/*
 * Binds AccountActivity's two text views and routes taps on the restore view to restorePurchase.
 * unbind clears the fields, detaches that listener, and throws if called a second time.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class AccountActivity_ViewBinding implements Unbinder {
  public AccountActivity target;

  /**
   * Kept so unbind can detach the listener, since the activity has no field for this view.
   */
  public View restorePurchaseView;

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.validText = Utils.findRequiredViewAsType(source, R.id.o_, "field 'validText'", TextView.class);
    target.accountText = Utils.findRequiredViewAsType(source, R.id.al, "field 'accountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.o8, "method 'restorePurchase'");
    restorePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restorePurchase();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.validText = null;
    target.accountText = null;

    // Removing the listener drops the activity reference captured by the anonymous class.
    restorePurchaseView.setOnClickListener(null);
    restorePurchaseView = null;
  }
}
