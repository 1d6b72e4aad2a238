/*
 * Abstract fragment listing VPN servers grouped by country, with swipe-to-refresh. Subclasses
 * supply a country flag and a user level. initViews sets up the adapter, the tip view and refresh
 * handling, starts a load through the presenter, and subscribes to the "server_refresh" and
 * "update_server" RxBus events, which onDestroy drops. updateServerList groups presenter results
 * into CountryGroupItem rows. Tapped or auto-picked servers pass through connectOrSelect, which
 * returns the id to the host activity as "COUNTRY_FLAG_EXTRA".
 */
package com.dradatro.app.anyvpn.ui.servers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.sub.SubActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.mvp.BaseMvpFragment;
import app.ui.dialog.BaseDialog;
import app.ui.servers.BaseServerListPresenter;
import app.ui.servers.ServerDialogCallback;
import app.ui.servers.ServerListFragmentConsumer;
import app.ui.servers.ServerListLoadConsumer;
import app.ui.servers.ServerListPresenter;
import app.ui.servers.ServerListView;
import app.ui.servers.adapter.ServerListAdapter;
import app.ui.servers.model.CountryGroupItem;
import app.ui.servers.model.ServerItem;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;
import com.dradatro.app.anyvpn.prefs.Prefs;
import event.bus.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ServerListFragment extends BaseMvpFragment implements ServerListView, ServerListAdapter.ServerListListener {
	@BindView(R.id.hy)
	public RecyclerView lvServerList;
	@BindView(R.id.kr)
	public View serverMsgView;
	@BindView(R.id.lt)
	public SwipeRefreshLayout swipeRefreshLayout;
	public ServerListAdapter serverAdapter;
	public List<MultiItemEntity> serverList;
	public Disposable refreshEventHandle;
	public Disposable updateEventHandle;
	@Override
	public int getLayoutResId() {
		return R.layout.ae;
	}
	public abstract int getCountryFlag();
	public abstract int getUserLevel();
	@Override
	public void initViews() {
		serverList = new ArrayList<>();
		Context context = getContext();
		LinearLayoutManager layoutManager =
				new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		lvServerList.setLayoutManager(layoutManager);
		lvServerList.setItemAnimator(new DefaultItemAnimator());
		serverAdapter = new ServerListAdapter(serverList,
				getUserLevel() == 1);
		lvServerList.setAdapter(serverAdapter);
		serverAdapter.listener = this;
		FrameLayout headerView = new FrameLayout(getContext());
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.ec, headerView);
		serverAdapter.addHeaderView(view);
		FrameLayout footerView = new FrameLayout(getContext());
		view = LayoutInflater.from(getContext())
				.inflate(R.layout.ca, footerView);
		serverAdapter.addHeaderView(view);
		// The tip shows only for country flag 0, and only until "server.list.tip.got.it" is stored
		// by the got-it click in the binding.
		if (getCountryFlag() == 0) {
			boolean hide = Prefs.get("server.list.tip.got.it", false);
			serverMsgView.setVisibility(hide ? View.GONE : View.VISIBLE);
		} else {
			serverMsgView.setVisibility(View.GONE);
		}
		swipeRefreshLayout.setOnRefreshListener(() -> {
			// Refreshing while connected is refused: the spinner stops and a dialog with
			// ServerDialogCallback is shown.
			if (VpnManager.INSTANCE.isConnected()) {
				swipeRefreshLayout.setRefreshing(false);
				SingleRoundDialog dialog = SingleRoundDialog
						.showWithMessage(getActivity(), R.string.e_);
				dialog.listener = new ServerDialogCallback(this, dialog);
				dialog.show();
			} else {
				// If a load is already running, only the spinner is shown. Otherwise a new load
				// starts through the presenter.
				if (VpnManager.INSTANCE.serverListLoading) {
					swipeRefreshLayout.setRefreshing(true);
				} else {
					showRefreshState(true);
				}
			}
		});
		// First load: the current global loading state is passed as the refresh flag.
		showRefreshState(VpnManager.INSTANCE.serverListLoading);
		refreshEventHandle =
				RxBus.INSTANCE.subscribe("server_refresh",
						new ServerListFragmentConsumer(this));
		updateEventHandle =
				RxBus.INSTANCE.subscribe("update_server",
						new ServerListLoadConsumer(this));
	}
	@Override
	public com.hannesdorfmann.mosby3.mvp.MvpPresenter createPresenter() {
		return new ServerListPresenter();
	}
	/**
	 * The presenter is told whether the list is still empty, whether to refresh, and the user
	 * level.
	 */
	public final void showRefreshState(boolean refresh) {
		swipeRefreshLayout.setRefreshing(refresh);
		((BaseServerListPresenter) presenter)
				.load(serverList.isEmpty(), refresh, getUserLevel());
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops both subscriptions so the consumers holding this fragment stop receiving events.
		RxBus.INSTANCE.unsubscribe(refreshEventHandle);
		RxBus.INSTANCE.unsubscribe(updateEventHandle);
	}
	public final void setResultAndFinish(int id) {
		if (getActivity() != null) {
			Intent intent = new Intent();
			intent.putExtra("COUNTRY_FLAG_EXTRA", id);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
	public final void connectOrSelect(final int id, long pingTime, boolean pro) {
		// A pro server without in-app pro redraws the list and opens the subscription screen with
		// "server" instead of selecting.
		if (pro && !SettingsStore.isInappPro()) {
			if (serverAdapter != null) {
				serverAdapter.notifyDataSetChanged();
			}
			SubActivity.start(getActivity(), "server");
			return;
		}
		if (getActivity() == null) {
			return;
		}
		// if ping time is at least 1000 ms, ask for confirmation first
		if (pingTime < 1000) {
			setResultAndFinish(id);
			return;
		}
		final SingleRoundDialog dialog =
				SingleRoundDialog.showWithMessage(getActivity(), R.string.hy);
		dialog.listener = new BaseDialog.DialogCallback() {
			@Override
			public void onConfirm() {
				setResultAndFinish(id);
			}
			@Override
			public void onCancel() {
				// Cancel closes the dialog and redraws the list, ignoring any error. Confirm sets
				// the result and finishes the activity.
				dialog.dismiss();
				try {
					serverAdapter.notifyDataSetChanged();
				} catch (Throwable ignored) {
				}
			}
		};
		dialog.show();
	}
	@Override
	public void updateServerList(List<ServerItem> models) {
		if (models != null) {
			VpnServer vpnServer = ServerManager.INSTANCE.getCurrentServer();
			Map<String, CountryGroupItem> groups = new LinkedHashMap<>();
			for (ServerItem sm : models) {
				// With a current server, the matching id gets vip true and others keep their
				// value. With none, every item gets false.
				if (vpnServer != null) {
					if (sm.id == vpnServer.id) {
						sm.vip = true;
					}
				} else {
					sm.vip = false;
				}
				// LinkedHashMap keeps groups in the order their groupName first appears.
				CountryGroupItem group = groups.get(sm.groupName);
				if (group == null) {
					group = new CountryGroupItem(sm);
					groups.put(sm.groupName, group);
				}
				// A group containing the current server starts expanded.
				if (!group.expanded && sm.vip) {
					group.expanded = true;
				}
				// The group keeps the smaller of its own and each member's ping and load. Example:
				// with a higher starting ping, members at 120, 80 and 200 leave 80.
				group.pingTime = group.pingTime > sm.pingTime ?
						sm.pingTime : group.pingTime;
				group.load = group.load > sm.load ? sm.load : group.load;
				if (group.mSubItems == null) {
					group.mSubItems = new ArrayList<>();
				}
				group.mSubItems.add(sm);
			}
			serverList.clear();
			serverList.addAll(groups.values());
			serverAdapter.notifyDataSetChanged();
		}
		// The spinner keeps running while the global load flag is set. Null models leave the shown
		// list unchanged.
		if (!VpnManager.INSTANCE.serverListLoading) {
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	@Override
	public void onServerClicked(ServerItem item) {
		if (item != null) {
			VpnServer server = ServerManager.INSTANCE.findServerById(item.id);
			if (server != null) {
				// Marked as a user choice here. The automatic pick below clears this flag instead.
				server.isUserSelect = true;
				connectOrSelect(server.id, server.pingTime, server.isPro);
			}
		}
	}
	/**
	 * Maps the group's items to known servers, skipping ids ServerManager cannot find, and lets
	 * pickServer choose one. Nothing happens if none remain or none is picked.
	 */
	public void autoSelectServer(CountryGroupItem group) {
		List<ServerItem> serverList = group.mSubItems;
		List<VpnServer> result = new ArrayList<>();
		for (ServerItem item : serverList) {
			VpnServer sm = ServerManager.INSTANCE.findServerById(item.id);
			if (sm != null) {
				result.add(sm);
			}
		}
		if (!result.isEmpty()) {
			VpnServer server =
					ServerManager.INSTANCE.pickServer(result, true);
			if (server != null) {
				server.isUserSelect = false;
				connectOrSelect(server.id, server.pingTime, server.isPro);
			}
		}
	}
	public void onServerChanged(Object arg) {
		// The event argument must be an Integer flag. A matching flag reloads the list, while any
		// other flag only shows the spinner.
		int flag = (int) arg;
		if (flag == getCountryFlag()) {
			showRefreshState(true);
		} else {
			swipeRefreshLayout.setRefreshing(true);
		}
	}
	public void onUpdateFinished(Object arg) {
		showRefreshState(false);
	}
	/**
	 * Static entry point so outside callbacks can return a server id and finish.
	 */
	public static void finishWithFlag(ServerListFragment fragment, int id) {
		fragment.setResultAndFinish(id);
	}
}
