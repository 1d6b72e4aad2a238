/*
 * Connects a ConnectButton to its child views. The constructor looks up each required view in
 * source by id and type and stores it in the matching public field, and unbind clears those fields
 * again. The binding keeps the target until unbind, which can succeed only once.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class ConnectButton_ViewBinding implements Unbinder {
  public ConnectButton target;

  public ConnectButton_ViewBinding(ConnectButton target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or has another type,
    // so the layout must contain all five ids.
    target.tvConnect = Utils.findRequiredViewAsType(source, R.id.nl, "field 'tvConnect'", TextView.class);
    target.ivConnect = Utils.findRequiredViewAsType(source, R.id.h6, "field 'ivConnect'", ImageView.class);
    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.e5, "field 'connectBtn'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.facebook.R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarReverse = Utils.findRequiredViewAsType(source, R.id.je, "field 'progressBarReverse'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ConnectButton target = this.target;
    // Target is cleared before the fields, so a second call finds it null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnect = null;
    target.ivConnect = null;
    target.connectBtn = null;
    target.progressBar = null;
    target.progressBarReverse = null;
  }
}
