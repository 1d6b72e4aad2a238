package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.vpn.model.VpnHelper;

public class ConnectModeTest extends AppTestBase {

    @Test
    public void ikev2ModeIsSavedAndUsedAndSwitchingWhileConnectedAsksFirst() throws Exception {
        MainActivity main = mainScreen();
        // The mode preference defaults to 0 here, so reading 3 proves the click stored it.
        main.findViewById(R.id.eb).performClick();
        assertTrue(main.findViewById(R.id.eb).isSelected());
        assertEquals(3, (int) Prefs.get("vpn.mode", 0));

        // the IKEv2 profile comes with the certificates the server list names
        assertTrue(waitFor(() -> VpnHelper.profile != null, 20000));
        // The request code tells the connectors apart: 0 here, 70 for OpenVPN below.
        assertEquals("the IKEv2 connector's permission request", 0, connect(main).requestCode);
        String ikePort = Prefs.get("ike_port", "");
        // The saved port must be one of the two shown.
        assertTrue(ikePort, ikePort.equals("500") || ikePort.equals("4500"));

        // disconnect, and the next connect goes through IKEv2 again
        main.findViewById(R.id.e5).performClick();
        assertTrue(waitFor(() -> isIdle(main), 10000));
        assertEquals(0, connect(main).requestCode);

        // while connected, "auto" asks first; cancel keeps the mode and the connection
        // (the selector greys its modes while connected; the click reaches its listener all the same)
        main.findViewById(R.id.e9).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.ea), ((TextView) ask.findViewById(R.id.nr)).getText().toString());
        ask.findViewById(R.id.au).performClick();
        assertFalse(ask.isShowing());
        assertEquals(3, (int) Prefs.get("vpn.mode", 0));
        assertTrue(main.findViewById(R.id.h6).isSelected());

        // confirm: disconnects and saves "auto"; the next connect goes through OpenVPN
        main.findViewById(R.id.e9).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b4).performClick();
        // The default here is 3, so reading 0 proves "auto" was stored.
        assertEquals(0, (int) Prefs.get("vpn.mode", 3));
        assertTrue(main.findViewById(R.id.e9).isSelected());
        assertTrue(waitFor(() -> isIdle(main), 10000));
        assertEquals("the OpenVPN connector's permission request", 70, connect(main).requestCode);
    }

    /**
     * Taps connect and grants the VPN permission whenever asked (this host's VpnService.prepare asks again for
     * each port tried) until the button shows connected; returns the first request.
     */
    private static ShadowActivity.IntentForResult connect(MainActivity main) throws InterruptedException {
        // The empty loop drains requests recorded earlier, so answer() below gets the one this
        // click starts.
        while (Shadows.shadowOf(main).getNextStartedActivityForResult() != null) {
            // screens opened before (the connection report) are not what is answered here
        }
        main.findViewById(R.id.e5).performClick();
        ShadowActivity.IntentForResult first = answer(main, Activity.RESULT_OK, null);
        assertNotNull("a VPN permission request", first);
        assertTrue(waitFor(() -> {
            // Every further request is answered during the wait, because each port tried asks
            // again.
            answer(main, Activity.RESULT_OK, null);
            return main.findViewById(R.id.h6).isSelected() && main.findViewById(R.id.h6).getVisibility() == View.VISIBLE;
        }, 20000));
        return first;
    }

    private static boolean isIdle(MainActivity main) {
        // Idle means the button is not selected and the state text is hidden.
        return !main.findViewById(R.id.h6).isSelected() && main.findViewById(R.id.nl).getVisibility() != View.VISIBLE;
    }
}
