/*
 * Fills three views once in initViews: the current server's flag and country name from
 * ServerManager, and a connected or not-connected text from VpnManager.
 */
package com.dradatro.app.anyvpn.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.squareup.picasso.Picasso;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.ui.BaseActivity;
import app.vpn.model.VpnServer;

/**
 * The report after a connect: the server connected to and the state.
 */
public class ConnectReportActivity extends BaseActivity {

    public ImageView countryFlag;
    public TextView countryName;
    public TextView stateText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_connect_report;
    }

    @Override
    public int getToolbarTitleRes() {
        return R.string.report_title;
    }

    @Override
    public void initViews() {
        countryFlag = findViewById(R.id.report_flag);
        countryName = findViewById(R.id.report_country);
        stateText = findViewById(R.id.report_state);

        VpnServer server = ServerManager.INSTANCE.getCurrentServer();
        // Without a current server the flag and name stay as the layout defines them.
        if (server != null) {
            // The flag loads asynchronously, with the placeholder shown until it arrives.
            Picasso.get().load(server.getCountryFlagAssetsPath())
                    .placeholder(R.drawable.ij)
                    .into(countryFlag);
            countryName.setText(server.getCountryName());
        }

        // The state is read once here and is not updated if the VPN state changes while the screen
        // is open.
        stateText.setText(VpnManager.INSTANCE.isConnected() ? R.string.report_connected : R.string.report_not_connected);
    }
}
