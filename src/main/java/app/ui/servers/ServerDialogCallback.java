/*
 * Callback for a SingleRoundDialog shown from the server list. Confirming stops the current VPN
 * connection and then closes the dialog; cancelling only closes it.
 */
package app.ui.servers;

import app.monitor.VpnManager;
import app.ui.dialog.BaseDialog;

import com.dradatro.app.anyvpn.ui.dialog.SingleRoundDialog;
import com.dradatro.app.anyvpn.ui.servers.ServerListFragment;

public class ServerDialogCallback implements BaseDialog.DialogCallback {

    public final SingleRoundDialog dialog;

    public ServerDialogCallback(ServerListFragment serverListFragment, SingleRoundDialog roundDialog) {
        dialog = roundDialog;
    }

    @Override
    public void onConfirm() {
        VpnManager.INSTANCE.stopConnection(false);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
