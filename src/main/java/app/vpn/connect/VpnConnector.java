/*
 * Contract for a VPN connection backend covering setup, listener and presenter wiring,
 * activity-result forwarding, connect, disconnect and state queries.
 */
package app.vpn.connect;

import android.content.Context;
import android.content.Intent;

import app.ui.home.ConnectPresenterBase;

public interface VpnConnector {

    interface Listener {
    }

    void initialize();

    void attach(Context c);

    void setListener(Listener listener);

    void setEventSink(ConnectPresenterBase connectPresenter);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    int getState();

    void connect();

    void disconnect();

    boolean isConnected();

}
