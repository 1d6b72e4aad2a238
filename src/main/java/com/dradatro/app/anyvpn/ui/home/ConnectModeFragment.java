/*
 * Fragment that shows the connection mode through a `ConnectModePresenterImpl` delegate.
 * `onCreateView` creates the delegate before inflating, since the layout id comes from it.
 * `onViewCreated` lets the delegate bind to the view and subscribes to the "vpn_state" bus topic
 * with a consumer built around this fragment. `onModeChanged` takes a state message and passes it
 * to the delegate as an int. The view-contract methods all forward to `ViewContractUtils`.
 */
package com.dradatro.app.anyvpn.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import app.mvp.BaseMvpFragment;
import app.mvp.BasePresenter;
import app.ui.home.ConnectModeFragmentConsumer;
import app.ui.home.ConnectModePresenter;
import app.ui.home.ConnectModePresenterImpl;
import app.ui.home.ConnectModeViewContract;
import app.ui.home.ConnectPresenterBase;
import app.ui.home.ViewContractUtils;
import event.bus.RxBus;

public class ConnectModeFragment extends BaseMvpFragment
  implements ConnectModeViewContract {

  /**
   * Created in `onCreateView` and null before that, hence the checks in `onAttach`, `onDetach` and
   * `onViewCreated`.
   */
  public ConnectModePresenter delegate;

  /**
   * Throws if called before `onCreateView` has created `delegate`.
   */
  @Override
  public int getLayoutResId() {
    return delegate.getLayoutId();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (delegate != null) {
      delegate.activity = activity;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Must come before the `getLayoutResId` call below.
    delegate = new ConnectModePresenterImpl(this);
    delegate.activity = getActivity();
    View view = inflater.inflate(getLayoutResId(), container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (delegate != null) {
      delegate.activity = null;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (delegate != null) {
      delegate.onViewCreated(view);
    }
    RxBus.INSTANCE.subscribe("vpn_state", new ConnectModeFragmentConsumer(this));
  }

  /**
   * Returns the activity's presenter if it is a `ConnectPresenterBase`, otherwise null.
   */
  @Override
  public ConnectPresenterBase getPresenter() {
    BasePresenter presenter = super.getPresenterFromActivity();
    if (presenter instanceof ConnectPresenterBase) {
      return (ConnectPresenterBase) presenter;
    }
    return null;
  }

  /**
   * Expects an `Integer` in `message`. Another type throws `ClassCastException` at the cast, and
   * null throws `NullPointerException` at unboxing.
   */
  public void onModeChanged(Object message) {
    int newState = (int) message;
    if (delegate != null) {
      delegate.onStateChanged(newState);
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

  @Override
  public void showMessage(String message, String name) {
    ViewContractUtils.applyViewPair(this, message, name);
  }

  @Override
  public void showConnected(boolean connected) {
    ViewContractUtils.applyViewFlag(this, connected);
  }

  @Override
  public void initViews() {

  }
}
