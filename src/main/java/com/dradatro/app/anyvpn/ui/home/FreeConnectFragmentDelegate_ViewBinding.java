/*
 * ButterKnife binding for `FreeConnectFragmentDelegate`. It finds the connect button, both layout
 * rows, the flag image and the country name in the root view, and stores them in the delegate. It
 * also attaches debouncing click listeners: the connect button's listener calls
 * `ConnectFragment.onConnectClicked` through the delegate's fragment, and both rows call the
 * delegate's `onViewClicked`. The three clickable views are also kept here, so `unbind` can remove
 * their listeners after clearing the delegate's fields.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.views.ConnectButton;

public class FreeConnectFragmentDelegate_ViewBinding implements Unbinder {
  public FreeConnectFragmentDelegate target;

  /**
   * The clickable views are kept so `unbind` can remove their listeners.
   */
  public View connectButtonView;
  public View serverRegionView;
  public View proxyAppView;

  public FreeConnectFragmentDelegate_ViewBinding(final FreeConnectFragmentDelegate target, View source) {
    this.target = target;

    View view;

    // Taps on the connect button skip the delegate and go to its fragment's `onConnectClicked`.
    // Nothing happens while `fragment` is null.
    view = Utils.findRequiredView(source, R.id.e3, "field 'connectButton' and method 'onClick'");
    target.connectButton = Utils.castView(view, R.id.e3, "field 'connectButton'", ConnectButton.class);
    connectButtonView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        if (target.fragment != null) {
          target.fragment.onConnectClicked();
        }
      }
    });

    // Both rows share `onViewClicked`, which switches on the view id to choose the screen to open.
    view = Utils.findRequiredView(source, R.id.ku, "field 'serverRegionLayout' and method 'onViewClicked'");
    target.serverRegionLayout = Utils.castView(view, R.id.ku, "field 'serverRegionLayout'", LinearLayout.class);
    serverRegionView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    view = Utils.findRequiredView(source, R.id.jj, "field 'proxyAppLayout' and method 'onViewClicked'");
    target.proxyAppLayout = Utils.castView(view, R.id.jj, "field 'proxyAppLayout'", LinearLayout.class);
    proxyAppView = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });

    // The flag and name views take no clicks, so they are only looked up and cast.
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.eq, "field 'countryFlag'", ImageView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.er, "field 'countryName'", TextView.class);
  }

  @Override
  public void unbind() {
    FreeConnectFragmentDelegate target = this.target;
    // A second `unbind` throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectButton = null;
    target.serverRegionLayout = null;
    target.proxyAppLayout = null;
    target.countryFlag = null;
    target.countryName = null;

    // Listeners are removed from the stored views so they stop calling into the delegate.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    serverRegionView.setOnClickListener(null);
    serverRegionView = null;
    proxyAppView.setOnClickListener(null);
    proxyAppView = null;
  }
}
