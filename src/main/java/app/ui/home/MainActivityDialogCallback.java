/*
 * Confirmation callback for a server dialog: confirm connects the activity to the chosen server
 * through MainActivity.connectToServer and then closes the dialog, while cancel only closes the
 * dialog.
 */
package app.ui.home;

import app.ui.dialog.BaseDialog;
import app.vpn.model.VpnServer;

import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

public class MainActivityDialogCallback implements BaseDialog.DialogCallback {

  public final MainActivity activity;
  public final VpnServer server;
  public final SingleRoundDialog dialog;

  public MainActivityDialogCallback(MainActivity activity, VpnServer server, SingleRoundDialog dialog) {
    this.activity = activity;
    this.server = server;
    this.dialog = dialog;
  }

  @Override
  public void onConfirm() {
    // The connect call comes before dismiss, so the dialog stays open while the connection is
    // started.
    MainActivity.connectToServer(activity, server);
    dialog.dismiss();
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
