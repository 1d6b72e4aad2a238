/*
 * Butter Knife binding for NetworkSpeedFragment: the constructor looks up both speed texts in the
 * source view and fails if either is missing or is not a TextView. unbind sets them to null, and a
 * second unbind throws IllegalStateException.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class NetworkSpeedFragment_ViewBinding implements Unbinder {
  public NetworkSpeedFragment target;

  public NetworkSpeedFragment_ViewBinding(NetworkSpeedFragment target, View source) {
    this.target = target;

    target.downSpeedText = Utils.findRequiredViewAsType(source, R.id.speed_down_text, "field 'downSpeedText'", TextView.class);
    target.upSpeedText = Utils.findRequiredViewAsType(source, R.id.speed_up_text, "field 'upSpeedText'", TextView.class);
  }

  @Override
  public void unbind() {
    NetworkSpeedFragment target = this.target;
    // target is cleared before the fields, so this check catches any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downSpeedText = null;
    target.upSpeedText = null;
  }
}
