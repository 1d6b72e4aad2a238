package app.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.AppTestBase;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.openvpn.core.profile.ProfileManager;
import app.vpn.model.VpnHelper;
import app.vpn.model.VpnServer;
import event.bus.RxBus;

/** A port that does not answer is marked invalid and the next one is tried, by both connectors. */
public class PortRetryTest extends AppTestBase {

    @Test
    public void aPortThatDoesNotAnswerIsMarkedInvalidAndTheNextTried() throws Exception {
        MainActivity main = mainScreen();
        assertTrue(waitFor(() -> !VpnManager.INSTANCE.pending && ProfileManager.isInstalled(app()), 30000));
        // 127.0.0.3 answers neither on UDP 110 nor on IKEv2 500
        VpnServer server = null;
        for (VpnServer s : ServerManager.INSTANCE.getServersOfType(2)) {
            if (s.ip.equals("127.0.0.3")) server = s;
        }
        ServerManager.INSTANCE.saveSelection(server);
        List<Object> states = new ArrayList<>();
        RxBus.INSTANCE.subscribe("vpn_state", new RxBus.Callback() {
            @Override
            public void accept(Object event) {
                states.add(event);
            }

            @Override
            public void onError(Throwable t) {
            }
        });

        // UDP mode: the OpenVPN connector; the button stays "connecting" while it moves on
        Prefs.put("vpn.mode", 1);
        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> allowed(main) && states.size() == 2, 40000));
        assertEquals(Arrays.asList(2, 1), states);
        assertArrayEquals(new String[]{"110_invalid", "1194"}, server.udpPorts);
        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> states.size() == 4, 20000));

        // IKEv2 mode: the IKEv2 connector
        Prefs.put("vpn.mode", 3);
        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> allowed(main) && states.size() == 6, 40000));
        assertEquals(Arrays.asList(2, 1, 3, 0, 2, 1), states);
        assertArrayEquals(new String[]{"500_invalid", "4500"}, server.ikevPorts);
        assertEquals(Integer.valueOf(4500), VpnHelper.profile.getPort());
    }

    /** Gives the VPN permission the connector asked for, if it asked. */
    private static boolean allowed(Activity main) {
        answer(main, Activity.RESULT_OK, null);
        return true;
    }
}
