/*
 * Looks up the four mode text views and the options layout of a PurchaseConnectModeView in source,
 * casting each to its field type, and clears those fields in unbind. It uses the same ids as the
 * ConnectModeView binding, so both layouts must define them.
 */
package com.dradatro.app.anyvpn.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class PurchaseConnectModeView_ViewBinding implements Unbinder {
  public PurchaseConnectModeView target;

  public PurchaseConnectModeView_ViewBinding(PurchaseConnectModeView target, View source) {
    this.target = target;

    // A missing id or mismatched type throws immediately, naming the field in the message.
    target.connectMode0 = Utils.findRequiredViewAsType(source, R.id.e9, "field 'connectMode0'", TextView.class);
    target.connectMode1 = Utils.findRequiredViewAsType(source, R.id.e_, "field 'connectMode1'", TextView.class);
    target.connectMode2 = Utils.findRequiredViewAsType(source, R.id.ea, "field 'connectMode2'", TextView.class);
    target.connectMode3 = Utils.findRequiredViewAsType(source, R.id.eb, "field 'connectMode3'", TextView.class);
    target.connectOptionsLayout = Utils.findRequiredViewAsType(source, R.id.ed, "field 'connectOptionsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseConnectModeView target = this.target;
    // Only the first unbind succeeds; target is cleared before the fields, so later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectMode0 = null;
    target.connectMode1 = null;
    target.connectMode2 = null;
    target.connectMode3 = null;
    target.connectOptionsLayout = null;
  }
}
