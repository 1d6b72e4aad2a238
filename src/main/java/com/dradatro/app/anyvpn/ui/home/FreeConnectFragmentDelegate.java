/*
 * Helper extending `ConnectFragmentPresenter` for `ConnectFragment` that owns the connect button,
 * the server-region row, the proxy-apps row and the country display. `onViewCreated` binds these
 * views and subscribes to "vpn_state". `onStateChanged` maps states 0 to 3 to the button's idle,
 * connected, connecting and disconnecting looks, and `updateClickableState` makes both rows
 * unclickable in states 2 and 3. Tapping a row opens the server list or the app manager for a
 * result. `onActivityResult` reads an int extra from the server list, looks up that server and
 * shows its flag and name.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.proxyapps.AppsManagerActivity;
import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;
import com.dradatro.app.anyvpn.ui.views.ConnectButton;
import com.squareup.picasso.Picasso;

import app.monitor.ServerManager;
import app.ui.home.ConnectFragmentPresenter;
import app.ui.home.FreeConnectConsumer;
import com.dradatro.app.anyvpn.prefs.Prefs;
import event.bus.RxBus;
import app.vpn.model.VpnServer;
import com.squareup.picasso.RequestCreator;

public class FreeConnectFragmentDelegate extends ConnectFragmentPresenter {
  @BindView(R.id.e3)
  public ConnectButton connectButton;

  @BindView(R.id.ku)
  public LinearLayout serverRegionLayout;

  @BindView(R.id.jj)
  public LinearLayout proxyAppLayout;

  @BindView(R.id.eq)
  public ImageView countryFlag;

  @BindView(R.id.er)
  public TextView countryName;

  /**
   * The fragment goes to the base class. `showCountry` and the binding's connect listener read it
   * back as `fragment`.
   */
  public FreeConnectFragmentDelegate(ConnectFragment fragment) {
    super(fragment);
  }

  @Override
  public void onViewCreated(View view) {
    ButterKnife.bind(this, view);
    RxBus.INSTANCE.subscribe("vpn_state", new FreeConnectConsumer(this));
  }

  /**
   * Returns early when the server is null or the fragment is not added. Flag and name are set
   * independently, and a blank name leaves the old text. Any exception thrown here is swallowed.
   */
  public final void showCountry(VpnServer server) {
    try {
      if (server == null || fragment == null || !fragment.isAdded()) {
        return;
      }
      if (countryFlag != null) {
        // Picasso loads the flag asynchronously, showing the placeholder until it arrives. No
        // callback is passed.
        RequestCreator picasso = Picasso.get().load(server.getCountryFlagAssetsPath());
        picasso.placeholder(R.drawable.ij);
        picasso.into(countryFlag, null);
      }

      if (countryName != null && !TextUtils.isEmpty(server.getCountryName())) {
        countryName.setText(server.getCountryName());
      }
    } catch (Throwable e) {
    }
  }

  @OnClick({ R.id.ku, R.id.jj })
  public void onViewClicked(View view) {
    // With no activity, either before attach or after detach, no screen is launched.
    if (activity == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.ku: {
        // 256 is the request code `onActivityResult` checks before reading the chosen server.
        Prefs.startActivityForResult(activity,
          ServerListTabActivity.class, 256);
        break;
      }
      case R.id.jj: {
        Prefs.startActivityForResult(activity,
          AppsManagerActivity.class, 257);
        break;
      }
      default:
        break;
    }
  }

  /**
   * `message` must be an `Integer`. States 0 and 1 make both rows clickable; 2 and 3 make them
   * unclickable, so server and apps cannot be changed while connecting or disconnecting. Other
   * values leave the rows as they are.
   */
  public void updateClickableState(Object message) {
    int newState =(int) message;
    switch (newState) {
      case 0:
      case 1: {
        proxyAppLayout.setClickable(true);
        serverRegionLayout.setClickable(true);
        break;
      }
      case 2:
      case 3: {
        proxyAppLayout.setClickable(false);
        serverRegionLayout.setClickable(false);
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onStateChanged(int newState) {
    // Values outside 0 to 3 leave the button unchanged.
    if (newState == 1) {
      connectButton.showConnected();
    } else if (newState == 0) {
      connectButton.showIdle();
    } else if (newState == 2) {
      connectButton.showConnecting();
    } else if (newState == 3) {
      connectButton.showDisconnecting();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful server-list result that carries data is used; a cancel or any other
    // request code is ignored.
    if (requestCode == 256 && resultCode == Activity.RESULT_OK && data != null) {
      try {
        // A missing extra defaults to 0, which is looked up like any other id. If no server is
        // found, nothing is shown.
        int index = data.getIntExtra("COUNTRY_FLAG_EXTRA", 0);
        VpnServer server = ServerManager.INSTANCE.findServerById(index);
        if (server != null) {
          showCountry(server);
        }
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void onServerSelected(VpnServer selectedServer) {
    if (selectedServer != null) {
      showCountry(selectedServer);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.bw;
  }
}
