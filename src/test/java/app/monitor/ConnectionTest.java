package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.blinkt.openvpn.core.ConnectionStatus;
import com.blinkt.openvpn.core.VpnStatus;
import com.dradatro.app.anyvpn.AppTestBase;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.openvpn.core.profile.ProfileManager;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;
import backend.Backend;
import event.bus.RxBus;

/** Connect and disconnect with the main screen's button, through both connectors. */
public class ConnectionTest extends AppTestBase {

    @Test
    public void connectsAndDisconnectsThroughOpenVpnThenIkev2() throws Exception {
        // before a screen has chosen a server, the engine brings the installed profile up on its own, then down
        assertTrue(waitFor(() -> !VpnManager.INSTANCE.pending && ProfileManager.isInstalled(app()), 30000));
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        assertTrue(VpnManager.INSTANCE.isConnected());
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);

        MainActivity main = mainScreen();
        VpnServer server = ServerManager.INSTANCE.getCurrentServer();
        List<Object> states = record("vpn_state");
        int reports = Backend.usageReports().size();

        // auto mode: the OpenVPN connector, once the VPN permission is given
        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> allowed(main) && states.size() == 2, 30000));
        assertEquals(Arrays.asList(2, 1), states);
        assertTrue(VpnManager.INSTANCE.isConnected());

        // one usage report, status 1, for this server
        assertTrue(waitFor(() -> Backend.usageReports().size() > reports, 10000));
        JSONObject report = new JSONObject(Backend.usageReports().get(reports)).getJSONObject("currentServer");
        assertEquals(1, report.getInt("status"));
        assertEquals(server.ip, report.getString("serverIp"));
        assertEquals("auto", report.getString("type"));

        // the bytes the server echoes show as the down speed
        TextView down = main.findViewById(R.id.speed_down_text);
        String none = down.getText().toString();
        assertTrue(waitFor(() -> !down.getText().toString().equals(none), 15000));

        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> states.size() == 4, 20000));
        assertEquals(Arrays.asList(2, 1, 3, 0), states);
        assertFalse(VpnManager.INSTANCE.isConnected());
        assertEquals(reports + 1, Backend.usageReports().size());

        // IKEv2 mode: the IKEv2 connector, to the server's first IKEv2 port
        Prefs.put("vpn.mode", 3);
        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> allowed(main) && states.size() == 6, 30000));
        assertEquals(Arrays.asList(2, 1, 3, 0, 2, 1), states);
        assertTrue(VpnManager.INSTANCE.isConnected());
        assertEquals(server.ip, VpnHelper.profile.getGateway());
        assertEquals(Integer.valueOf(500), VpnHelper.profile.getPort());

        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> states.size() == 8, 20000));
        assertEquals(Arrays.asList(2, 1, 3, 0, 2, 1, 3, 0), states);
        assertFalse(VpnManager.INSTANCE.isConnected());
    }

    /** Gives the VPN permission the connector asked for, if it asked. */
    private static boolean allowed(Activity main) {
        answer(main, Activity.RESULT_OK, null);
        return true;
    }

    private static List<Object> record(String key) {
        List<Object> events = new ArrayList<>();
        RxBus.INSTANCE.subscribe(key, new RxBus.Callback() {
            @Override
            public void accept(Object event) {
                events.add(event);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
        return events;
    }
}
