/*
 * Abstract presenter for the connect mode fragment that holds the fragment and an activity field,
 * and declares layout, view setup and state hooks.
 */
package app.ui.home;

import android.app.Activity;
import android.view.View;

import com.dradatro.app.anyvpn.ui.home.ConnectModeFragment;

public abstract class ConnectModePresenter {

  public ConnectModeFragment fragment;

  public ConnectModePresenter(ConnectModeFragment connectMode) {
    fragment = connectMode;
  }

  /**
   * The constructor leaves this null; the subclass checks it before showing a dialog.
   */
  public Activity activity;
  
  public abstract int getLayoutId();

  public abstract void onViewCreated(View view);

  public abstract void onStateChanged(int state);
}
