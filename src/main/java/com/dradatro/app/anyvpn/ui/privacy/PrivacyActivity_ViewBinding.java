/*
 * Fills PrivacyActivity's three view fields and wires three clickable views, the link, accept and
 * close. Each one forwards the tapped view to onClick, which switches on its id. The clickable
 * views are saved in their own fields so unbind can remove their listeners after clearing the
 * target's fields. A second unbind call throws IllegalStateException.
 */
package com.dradatro.app.anyvpn.ui.privacy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  public PrivacyActivity target;

  /**
   * The link view is kept for listener removal even though it is also the target's privacyLink
   * field.
   */
  public View viewPrivacyLink;

  /**
   * The accept and close views have no field on the activity, so these references are the only
   * ones kept.
   */
  public View viewAccept;

  public View viewClose;

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.mainPrivacyText = Utils.findRequiredViewAsType(source, R.id.hz, "field 'mainPrivacyText'", TextView.class);
    // The link is both a field and a click target, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.j_, "field 'privacyLink' and method 'onClick'");
    target.privacyLink = Utils.castView(view, R.id.j_, "field 'privacyLink'", TextView.class);
    viewPrivacyLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privacyIcon = Utils.findRequiredViewAsType(source, R.id.jb, "field 'privacyIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ja, "method 'onClick'");
    viewAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dp, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // Clearing target first makes any repeated unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPrivacyText = null;
    target.privacyLink = null;
    target.privacyIcon = null;

    // Listeners are removed through the saved views because the activity's fields are already
    // null.
    viewPrivacyLink.setOnClickListener(null);
    viewPrivacyLink = null;
    viewAccept.setOnClickListener(null);
    viewAccept = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
