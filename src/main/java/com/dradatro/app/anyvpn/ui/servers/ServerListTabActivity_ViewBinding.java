/*
 * Butter Knife binding for ServerListTabActivity: it looks up the free tab, the pro tab and the
 * pager in the source view, stores them in the activity's fields, and sends clicks on either tab
 * to onTabClicked. The two tab views are also kept here, so that unbind can remove their click
 * listeners after clearing the activity's fields; a second unbind throws.
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

public class ServerListTabActivity_ViewBinding implements Unbinder {
  public ServerListTabActivity target;

  public View viewFreeTab;
  public View viewProTab;

  public ServerListTabActivity_ViewBinding(final ServerListTabActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the error text names both.
    view = Utils.findRequiredView(source, R.id.server_tab_free, "field 'freeTab' and method 'onTabClicked'");
    target.freeTab = Utils.castView(view, R.id.server_tab_free, "field 'freeTab'", TextView.class);
    viewFreeTab = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap calls onTabClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_tab_pro, "field 'proTab' and method 'onTabClicked'");
    target.proTab = Utils.castView(view, R.id.server_tab_pro, "field 'proTab'", TextView.class);
    viewProTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.server_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ServerListTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeTab = null;
    target.proTab = null;
    target.viewPager = null;

    viewFreeTab.setOnClickListener(null);
    viewFreeTab = null;
    viewProTab.setOnClickListener(null);
    viewProTab = null;
  }
}
