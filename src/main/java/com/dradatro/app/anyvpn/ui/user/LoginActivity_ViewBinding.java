/*
 * Binds LoginActivity's email and password inputs plus the sign-in, sign-up and Google views.
 * Clicks on those last three go to onViewClicked along with the tapped view. The three clickable
 * views are also kept here, so unbind can detach their listeners after clearing the activity's
 * fields; a second unbind throws.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View signinView;

  public View signupView;

  public View googleView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.ff, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.j4, "field 'password'", EditText.class);
    // The same handler is wired to three views, so onViewClicked must switch on the id of the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.l2, "field 'signin' and method 'onViewClicked'");
    target.signin = Utils.castView(view, R.id.l2, "field 'signin'", TextView.class);
    signinView = view;
    // Debouncing ignores a second tap that lands before the reset, so a double tap sends one
    // sign-in attempt rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l4, "field 'signup' and method 'onViewClicked'");
    target.signup = Utils.castView(view, R.id.l4, "field 'signup'", TextView.class);
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.g4, "field 'google' and method 'onViewClicked'");
    target.google = Utils.castView(view, R.id.g4, "field 'google'", RelativeLayout.class);
    googleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled before the fields are cleared, so any later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.signin = null;
    target.signup = null;
    target.google = null;

    // The anonymous listeners capture the activity, so they are removed to let the views drop that
    // reference.
    signinView.setOnClickListener(null);
    signinView = null;
    signupView.setOnClickListener(null);
    signupView = null;
    googleView.setOnClickListener(null);
    googleView = null;
  }
}
