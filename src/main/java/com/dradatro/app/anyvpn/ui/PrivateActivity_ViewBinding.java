/*
 * Butter Knife binding for PrivateActivity: the constructor looks up the required web view in the
 * source view and stores it in the activity's field, unbind clears that field, and a second unbind
 * throws.
 */
package com.dradatro.app.anyvpn.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class PrivateActivity_ViewBinding implements Unbinder {
  public PrivateActivity target;

  public PrivateActivity_ViewBinding(PrivateActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.private_web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PrivateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
