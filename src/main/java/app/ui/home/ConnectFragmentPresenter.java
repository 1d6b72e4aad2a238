/*
 * Abstract base for connect screen presenters. It holds the fragment it serves and an activity
 * field, and declares the layout, view setup, server selection, state and activity result hooks
 * that each subclass must supply.
 */
package app.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.app.anyvpn.ui.home.ConnectFragment;

import app.vpn.model.VpnServer;

public abstract class ConnectFragmentPresenter {

  public ConnectFragment fragment;

  public ConnectFragmentPresenter(ConnectFragment connect) {
    fragment = connect;
  }

  /**
   * The constructor does not set this; it stays null until it is assigned.
   */
  public Activity activity;
  
  public abstract int getLayoutId();

  public abstract void onViewCreated(View view);

  public abstract void onServerSelected(VpnServer server);

  public abstract void onStateChanged(int state);

  public abstract void onActivityResult(int reqCode, int resCode, Intent data);
}
