/*
 * Binds the mode selector view and keeps it in step with the connection state. A mode tap applies
 * at once unless a connection is up and an activity is set. In that case a confirmation dialog
 * opens, and its callback toggles the connection and only then selects the tapped view. States 1
 * to 3 disable all modes and state 0 enables them again.
 */
package app.ui.home;

import android.view.View;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.home.ConnectModeFragment;
import com.dradatro.app.anyvpn.ui.views.ConnectModeView;

public class ConnectModePresenterImpl extends ConnectModePresenter {
  public ConnectModeView modeView;

  public ConnectModePresenterImpl(ConnectModeFragment connectMode) {
    super(connectMode);
  }

  @Override
  public void onViewCreated(View view) {
    modeView = view.findViewById(R.id.e4);
    modeView.setOnModeSelection((v, mode)->{
      // While connected, ask for confirmation before switching the mode
      if (fragment.getPresenter().isConnected() && activity != null) {
        SingleRoundDialog dialog = SingleRoundDialog.showWithMessage(activity, R.string.ea);
        dialog.listener = new ModeSwitchDialogCallback(ConnectModePresenterImpl.this, dialog, v);
        // The early return leaves the current selection in place unless the user confirms in the
        // dialog.
        return;
      }
      modeView.setSelectedView(v);
    });
  }

  /**
   * Used by the confirmation callback to apply the tapped view after the connection has been
   * toggled.
   */
  public final void selectView(View view) {
    modeView.setSelectedView(view);
  }

  @Override
  public void onStateChanged(int state) {
    // Any other state value leaves the enabled state as it is.
    switch (state) {
      case 1:
      case 2:
      case 3:
        modeView.setAllEnable(false);
        break;
      case 0:
        modeView.setAllEnable(true);
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.bx;
  }

}
