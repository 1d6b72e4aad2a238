/*
 * Home-screen fragment for connecting, which hosts a `FreeConnectFragmentDelegate` that owns the
 * actual views and the state display. `onCreateView` builds the delegate first, because
 * `getLayoutResId` asks the delegate for the layout, then inflates and binds. `onViewCreated` then
 * lets the delegate bind its own views. Server changes arrive through `setCurrentServer`, the
 * "update_server" bus subscription and `onResume`. Connect taps go to the activity's presenter
 * when VPN permission is held or a connection is up. Otherwise they show a dialog whose confirm
 * button finishes the activity.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.mvp.BaseMvpFragment;
import app.mvp.BasePresenter;
import app.ui.dialog.BaseDialog;
import app.ui.home.ConnectFragmentConsumer;
import app.ui.home.ConnectFragmentPresenter;
import app.ui.home.ConnectPresenterBase;
import app.ui.home.FreeConnectViewContract;
import app.ui.home.ViewContractUtils;
import app.vpn.model.VpnServer;
import event.bus.RxBus;

import io.reactivex.disposables.Disposable;

public class ConnectFragment extends BaseMvpFragment
  implements FreeConnectViewContract {
  /**
   * Created in `onCreateView` and null before that, which is why the setters and lifecycle
   * callbacks check it.
   */
  public ConnectFragmentPresenter delegate;
  /**
   * Subscription to "update_server". `initViews` replaces it and `onDetach` releases it.
   */
  public Disposable stateSubscription;

  public void setCurrentServer(VpnServer server) {
    if (server != null && delegate != null) {
      delegate.onServerSelected(server);
    }
  }

  public void setConnectState(int state) {
    if (delegate != null) {
      delegate.onStateChanged(state);
    }
  }

  /**
   * Throws a `NullPointerException` if called before `onCreateView` has created `delegate`.
   */
  @Override
  public int getLayoutResId() {
    return delegate.getLayoutId();
  }

  @Override
  public void initViews() {
    // Releasing any earlier subscription keeps one consumer per fragment when `initViews` runs
    // again.
    if (stateSubscription != null) {
      RxBus.INSTANCE.unsubscribe(stateSubscription);
    }
    stateSubscription = RxBus.INSTANCE.subscribe("update_server",
      new ConnectFragmentConsumer(this));
  }

  public void onConnectClicked() {
    // Not permitted but already connected still toggles. Not permitted and not connected shows the
    // dialog instead.
    if (VpnManager.INSTANCE.permitted || VpnManager.INSTANCE.isConnected()) {
      getPresenter().toggleConnection();
    } else {
      showLoading();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (delegate != null) {
      delegate.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // `onAttach` can run before `onCreateView`, while `delegate` is still null. In that case
    // `onCreateView` sets the activity itself.
    if (delegate != null) {
      delegate.activity = activity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // The delegate must exist before `getLayoutResId` is called two lines below.
    delegate = new FreeConnectFragmentDelegate(this);
    delegate.activity = getActivity();
    View view = inflater.inflate(getLayoutResId(), container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (delegate != null) {
      // With the activity cleared, the delegate's `onViewClicked` returns early and launches no
      // screen after detach.
      delegate.activity = null;
    }
    if (stateSubscription != null) {
      RxBus.INSTANCE.unsubscribe(stateSubscription);
      stateSubscription = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (delegate != null) {
      // Shows the current server again on every resume, so the display matches `ServerManager`
      // after returning from other screens.
      VpnServer server = ServerManager.INSTANCE.getCurrentServer();
      if (server != null) {
        delegate.onServerSelected(server);
      }
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (delegate != null) {
      delegate.onViewCreated(view);
    }
  }

  @Override
  public ConnectPresenterBase getPresenter() {
    // Returns null when the hosting activity's presenter is not a `ConnectPresenterBase`.
    BasePresenter presenter = super.getPresenterFromActivity();
    if (presenter instanceof ConnectPresenterBase) {
      return (ConnectPresenterBase) presenter;
    }
    return null;
  }

  @Override
  public BasePresenter createPresenter() {
    return new BasePresenter<>();
  }

  @Override
  public void showLoading() {
    // Shown when VPN permission is missing. OK dismisses the dialog and finishes the activity;
    // cancel only dismisses the dialog.
    SingleRoundDialog dialog = SingleRoundDialog.showWithMessage(getActivity(), R.string.e6);
    dialog.listener = new BaseDialog.DialogCallback() {
      @Override
      public void onConfirm() {
        dialog.dismiss();
        if (getActivity() != null) {
          getActivity().finish();
        }
      }

      @Override
      public void onCancel() {
        dialog.dismiss();
      }
    };
    dialog.show();
  }

  @Override
  public void showMode(int mode) {
    ViewContractUtils.applyViewState(this, mode);
  }

  @Override
  public void showMessage(String message, String name) {
    ViewContractUtils.applyViewPair(this, message, name);
  }

  @Override
  public void showConnected(boolean connected) {
    ViewContractUtils.applyViewFlag(this, connected);
  }
}
