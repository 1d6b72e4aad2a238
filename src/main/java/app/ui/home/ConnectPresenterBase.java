/*
 * Abstract presenter over a ViewContract that declares the connect operations: state and message
 * reports, server selection, connection query and toggle. onConnectionChanged is an empty hook
 * that subclasses may extend.
 */
package app.ui.home;

import app.mvp.BasePresenter;

import app.vpn.model.VpnServer;

public abstract class ConnectPresenterBase<V extends ViewContract> extends BasePresenter<V> {

    public abstract void onStateChanged(int mode);

    public abstract void onServerSelected(VpnServer server);

    public abstract void onMessage(String title);

    public abstract boolean isConnected();

    public abstract void toggleConnection();

    public void onConnectionChanged(boolean connected) {
    }
}
