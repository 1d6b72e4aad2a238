/*
 * Assigns LocationActivity's view fields from a source view by id; Utils.findRequired* throws when
 * a view is missing or has the wrong type. The mask view gets a debouncing click listener that
 * calls onViewClicked. It is also kept in viewMask so unbind can detach the listener after every
 * target field has been cleared. unbind may run only once.
 */
package com.dradatro.app.anyvpn.ui.location;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class LocationActivity_ViewBinding implements Unbinder {
  public LocationActivity target;

  /**
   * Holds the mask view separately because unbind clears target.maskView before removing the
   * listener.
   */
  public View viewMask;

  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.h1, "field 'ivCountryFlag'", ImageView.class);
    target.tvIP = Utils.findRequiredViewAsType(source, R.id.n7, "field 'tvIP'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.oq, "field 'webView'", WebView.class);
    target.tvLat = Utils.findRequiredViewAsType(source, R.id.n8, "field 'tvLat'", TextView.class);
    target.tvLng = Utils.findRequiredViewAsType(source, R.id.n9, "field 'tvLng'", TextView.class);
    // The mask view is looked up without a type cast because its field is a plain View.
    view = Utils.findRequiredView(source, R.id.i0, "field 'maskView' and method 'onViewClicked'");
    target.maskView = view;
    viewMask = view;
    // Rapid repeated taps are filtered by the debouncing base class before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.b8, "field 'adContainer'", FrameLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.mx, "field 'tvCity'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.na, "field 'tvRegion'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.mz, "field 'tvCountry'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    // target is set to null first, so any later call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCountryFlag = null;
    target.tvIP = null;
    target.webView = null;
    target.tvLat = null;
    target.tvLng = null;
    target.maskView = null;
    target.adContainer = null;
    target.tvCity = null;
    target.tvRegion = null;
    target.tvCountry = null;

    // The saved reference is needed here because target.maskView is already null.
    viewMask.setOnClickListener(null);
    viewMask = null;
  }
}
