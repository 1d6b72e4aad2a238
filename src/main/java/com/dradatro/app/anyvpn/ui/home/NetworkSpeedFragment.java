/*
 * Shows the VPN's down and up speeds on the main screen, and sets both back to a zero byte count
 * whenever the "vpn_state" bus event carries any state other than 1. The subscription made in
 * initViews goes through NetworkSpeedFragmentConsumer. onDestroyView disposes it and sets it to
 * null, so a new view subscribes afresh. showMessage is the single place where both texts are
 * written.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.widget.TextView;

import butterknife.BindView;

import com.app.any.vpn.R;
import com.blinkt.openvpn.core.OpenVPNService;

import app.mvp.BaseMvpFragment;
import app.mvp.BasePresenter;
import app.ui.home.NetworkSpeedFragmentConsumer;
import app.ui.home.NetworkSpeedViewContract;
import app.ui.home.ViewContractUtils;
import event.bus.RxBus;

import io.reactivex.disposables.Disposable;

// The down and up speed texts of the main screen
public class NetworkSpeedFragment extends BaseMvpFragment
  implements NetworkSpeedViewContract {

  @BindView(R.id.speed_down_text)
  public TextView downSpeedText;
  @BindView(R.id.speed_up_text)
  public TextView upSpeedText;

  public Disposable stateSubscription;

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_network_speed;
  }

  @Override
  public void initViews() {
    // Resetting before subscribing makes the texts read zero until a state event arrives.
    resetSpeed();
    stateSubscription = RxBus.INSTANCE.subscribe("vpn_state",
      new NetworkSpeedFragmentConsumer(this));
  }

  // "vpn_state": no traffic unless connected
  public void onStateChanged(Object event) {
    // The event must be an Integer; any other type, or null, makes this cast throw.
    int state = (int) event;
    if (state != 1) {
      resetSpeed();
    }
  }

  public final void resetSpeed() {
    // Both texts get the same string: humanReadableByteCount(0, ...) formatted through the
    // R.string.mg pattern.
    String zero = String.format(getString(R.string.mg),
      OpenVPNService.humanReadableByteCount(0, true, getResources()));
    showMessage(zero, zero);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (stateSubscription != null) {
      RxBus.INSTANCE.unsubscribe(stateSubscription);
      stateSubscription = null;
    }
  }

  @Override
  public BasePresenter createPresenter() {
    return new BasePresenter<>();
  }

  @Override
  public void showLoading() {
    ViewContractUtils.applyView(this);
  }

  @Override
  public void showMode(int mode) {
    ViewContractUtils.applyViewState(this, mode);
  }

  // the connectors' byte counts, formatted, through MainActivity
  @Override
  public void showMessage(String down, String up) {
    downSpeedText.setText(down);
    upSpeedText.setText(up);
  }

  @Override
  public void showConnected(boolean connected) {
    ViewContractUtils.applyViewFlag(this, connected);
  }
}
