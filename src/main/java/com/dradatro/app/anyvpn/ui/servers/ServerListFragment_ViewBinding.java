/*
 * Binds the server list, tip view and refresh layout into ServerListFragment. It also wires the
 * got-it button, which hides the tip and stores "server.list.tip.got.it" as true so initViews
 * keeps it hidden later. unbind nulls the fields, removes the button listener, and throws
 * IllegalStateException if called twice.
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.any.vpn.R;

import com.dradatro.app.anyvpn.prefs.Prefs;

public class ServerListFragment_ViewBinding implements Unbinder {
	public ServerListFragment target;
	public View gotItView;

	public ServerListFragment_ViewBinding(final ServerListFragment target, View source) {
		this.target = target;

		target.lvServerList = Utils.findRequiredViewAsType(source, R.id.hy, "field 'lvServerList'", RecyclerView.class);
		target.serverMsgView = Utils.findRequiredView(source, R.id.kr, "field 'serverMsgView'");
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lt, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.d0, "method 'onViewClicked'");
		gotItView = view;
		// DebouncingOnClickListener ignores rapid repeat clicks before running doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.serverMsgView.setVisibility(View.GONE);
				Prefs.put("server.list.tip.got.it", true);
			}
		});
	}

	@Override
	public void unbind() {
		ServerListFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lvServerList = null;
		target.serverMsgView = null;
		target.swipeRefreshLayout = null;

		// The listener is removed so the button no longer refers to the fragment after unbinding.
		gotItView.setOnClickListener(null);
		gotItView = null;
	}
}
