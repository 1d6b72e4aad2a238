/*
 * ButterKnife view binding for `SingleRoundDialog`. The constructor finds the title, cancel and OK
 * text views in the given root view and assigns them to the dialog's fields, and `unbind` clears
 * them again. A binding can be cleared only once; a second `unbind` throws.
 */
package com.dradatro.app.anyvpn.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class SingleRoundDialog_ViewBinding implements Unbinder {
  public SingleRoundDialog target;

  public SingleRoundDialog_ViewBinding(SingleRoundDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a `TextView`, and the message
    // names the field.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.nr, "field 'tvDialogTitle'", TextView.class);
    target.actionCancelBtn = Utils.findRequiredViewAsType(source, R.id.au, "field 'actionCancelBtn'", TextView.class);
    target.actionOkBtn = Utils.findRequiredViewAsType(source, R.id.b4, "field 'actionOkBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SingleRoundDialog target = this.target;
    // Stops a second `unbind` from passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.actionCancelBtn = null;
    target.actionOkBtn = null;
  }
}
