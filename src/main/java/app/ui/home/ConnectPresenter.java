/*
 * Drives the connect button. It registers itself as the event sink of the shared VpnManager, turns
 * taps into connect or stop requests, and turns state reports into view modes. A server change
 * while connected stops the connection and sets pendingDisconnect; the next state 0 report then
 * calls toggleConnection to connect to the new server. When a connection comes up, or drops
 * without a manual stop, it shows a valid cached connect ad and opens the report screen once the
 * ad closes, or opens it at once if there is no ad.
 */
package app.ui.home;

import android.app.Activity;
import android.content.Intent;

import ads.config.AdCacheManager;
import app.ads.loader.AdBase;
import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.vpn.model.SettingsStore;
import app.vpn.model.VpnServer;

import com.dradatro.app.anyvpn.ui.ConnectReportActivity;

import com.dradatro.app.anyvpn.prefs.Prefs;

public class ConnectPresenter extends ConnectPresenterBase<ViewContract> {

  public VpnManager connectManager;
  /**
   * Last requested mode sent to showMode: 2 while connecting, 3 while stopping.
   */
  public int connectState;
  /**
   * Connection state kept here, set at attach and by onStateChanged; toggleConnection branches on
   * it rather than asking the manager.
   */
  public boolean isConnectedFlag;
  public Activity activity;
  /**
   * Set when a server change stopped an active connection, so that the next disconnect report
   * reconnects.
   */
  public boolean pendingDisconnect;

  public ConnectPresenter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void attachView(ViewContract view) {
    // Attach works only once; a second attach while a view is held is ignored and the first view
    // is kept.
    if (this.view != null) return;
    super.attachView(view);
    connectManager = VpnManager.INSTANCE;
    connectManager.setEventSink(this);
    isConnectedFlag = connectManager.isConnected();
  }

  @Override
  public void toggleConnection() {
    // Registering again on each toggle makes this presenter the manager's sink even if another
    // sink was set after attach.
    connectManager.setEventSink(this);
    // Cleared first so that a reconnect started by a pending switch does not trigger another one.
    pendingDisconnect = false;
    if (!isConnectedFlag) {
      // Without permission the view is only told to show loading, and no connection is made.
      if (!connectManager.permitted) {
        if (view != null) view.showLoading();
        return;
      }
      VpnServer server = ServerManager.INSTANCE.getCurrentServer();
      if (server == null) {
        // With no current server, the manager's listener is cleared and the view gets
        // showConnected(false).
        VpnManager.INSTANCE.setListener(null);
        if (view != null) view.showConnected(false);
        return;
      }
      
      // A VIP server is not connected for a VIP user whose remaining time is zero or less; the
      // view gets showConnected(true) instead.
      if (server.bVip && SettingsStore.isVipUser() && SettingsStore.getVipTime() <= 0) {
        if (view != null) view.showConnected(true);
        return;
      }
      connectManager.connect();
      connectState = 2;
    } else {
      connectManager.stopConnection(false);
      connectState = 3;
    }
    // This is reached only after a connect or stop call; the early returns above leave the mode
    // unchanged.
    if (view != null) {
      view.showMode(connectState);
    }
  }

  public final void openReport() {
    // Nothing opens when the activity is null or finishing.
    if (activity != null && !activity.isFinishing()) {
      Intent intent = new Intent(activity, ConnectReportActivity.class);
      activity.startActivity(intent);
    }
  }

  public final void showAdThenReport() {
    AdBase ad = AdCacheManager.CacheHolder.INSTANCE.getBestAd("AD_CONNECT");
    // When no valid ad is cached, a reload is requested and the report opens immediately.
    if (ad != null && ad.isValid()) {
      // The report opens once the ad is closed
      ad.eventListener = new ConnectAdListener(ConnectPresenter.this);
      ad.show(null);
    } else {
      AdCacheManager.CacheHolder.INSTANCE.reloadAds();
      openReport();
    }
  }

  @Override
  public void onServerSelected(VpnServer server) {
    // The selection is saved first, so the reconnect or toggle below picks the new server through
    // getCurrentServer.
    ServerManager.INSTANCE.saveSelection(server);
    if (connectManager.isConnected()) {
      // Reconnect with the new server once the current connection has stopped
      connectManager.stopConnection(false);
      pendingDisconnect = true;
    } else {
      // When not connected, this goes straight to toggleConnection, which connects to the saved
      // server.
      toggleConnection();
    }
  }

  @Override
  public void onConnectionChanged(boolean connected) {
    super.onConnectionChanged(connected);
    if (connectManager != null) {
      // The manager is initialized again after the base class hook has run.
      connectManager.initialize();
    }
  }

  @Override
  public void onMessage(String message) {
  }

  @Override
  public void onStateChanged(int state) {
    int connectMode = state;
    // 1: connected, 0: disconnected
    if (state == 1) {
      isConnectedFlag = true;
      // The first-use time is stored once, on the first connection while a view is attached; the
      // stored default of 0 means it is unset.
      if (view != null && Prefs.get("firt_used_time", 0L) == 0) {
        Prefs.put("firt_used_time", System.currentTimeMillis());
      }
      // The ad and report follow only if the manager's own state reads 0 at this point.
      if (connectManager.getState() == 0) {
        showAdThenReport();
      }
      connectMode = 1;
    } else if (state == 0) {
      isConnectedFlag = false;
      // Example: connected to A and B is picked, so the connection is stopped and the flag is set.
      // When state 0 arrives, toggleConnection clears the flag and connects to B, and the return
      // skips showMode because toggleConnection already sent mode 2.
      if (pendingDisconnect) {
        toggleConnection();
        return;
      }
      // An ad and report follow a drop only if the manager was in state 1 and the stop was not
      // manual.
      if (connectManager.getState() == 1 && !connectManager.manualStop) {
        showAdThenReport();
      }
    }
    // Any state other than 1 is passed to the view as it is.
    if (view != null) {
      view.showMode(connectMode);
    }
  }

  @Override
  public boolean isConnected() {
    return connectManager.isConnected();
  }
}
