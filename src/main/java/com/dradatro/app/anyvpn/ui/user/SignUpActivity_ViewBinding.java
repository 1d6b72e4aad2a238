/*
 * Binds SignUpActivity's email, both password inputs and the sign-up view, and calls onViewClicked
 * with no arguments when that view is tapped. unbind clears the four fields, detaches the one
 * listener, and throws if run twice.
 */
package com.dradatro.app.anyvpn.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public final class SignUpActivity_ViewBinding implements Unbinder {
  public SignUpActivity target;

  public View signupView;

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.ff, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.j4, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.l4, "field 'signup' and method 'onViewClicked'");
    target.signup = Utils.castView(view, R.id.l4, "field 'signup'", TextView.class);
    // Kept so unbind can detach the listener.
    signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Bound after the listener is set, which is harmless: the click handler reads password2 only
    // on a tap, and no tap can arrive before the constructor finishes.
    target.password2 = Utils.findRequiredViewAsType(source, R.id.j5, "field 'password2'", EditText.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.password = null;
    target.signup = null;
    target.password2 = null;

    // Removing the listener drops the view's hold on the activity captured by the anonymous class.
    signupView.setOnClickListener(null);
    signupView = null;
  }
}
