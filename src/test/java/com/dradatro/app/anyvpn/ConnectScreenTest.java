/*
 * Walks the main screen through one connect and disconnect cycle. It checks the server name and
 * flag, the state text, the button's selected and visible states, and both speed readings. Results
 * arrive after the clicks, so the helpers poll the views.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.monitor.ServerManager;
import app.vpn.model.VpnServer;

public class ConnectScreenTest extends AppTestBase {

    @Test
    public void connectShowsTheStatesTheServerAndTheSpeedThenDisconnects() throws Exception {
        MainActivity main = mainScreen();
        VpnServer server = ServerManager.INSTANCE.getCurrentServer();
        TextView name = main.findViewById(R.id.er);
        ImageView flag = main.findViewById(R.id.eq);
        TextView down = main.findViewById(R.id.speed_down_text);
        TextView up = main.findViewById(R.id.speed_up_text);
        assertTrue(name.getText().toString(), waitFor(() -> server.getCountryName().equals(name.getText().toString()), 10000));
        assertTrue("" + flag.getDrawable(), waitTicking(() -> flag.getDrawable() instanceof BitmapDrawable, 10000));
        assertIdle(main);
        // The idle reading is kept to show that both speeds return to it after disconnect.
        String zero = down.getText().toString();
        assertEquals("0 bit/s", zero);

        main.findViewById(R.id.e5).performClick();
        assertEquals(main.getString(R.string.mq), stateText(main));
        // The started request must carry code 70; answering it with RESULT_OK lets the connection
        // go on.
        assertEquals(70, answer(main, Activity.RESULT_OK, null).requestCode);
        assertTrue(waitFor(() -> main.findViewById(R.id.h6).isSelected(), 20000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.h6).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nl).getVisibility());

        // the stand-in's tunnel echoes 1 KiB every 2 s: 512 B/s each way
        assertTrue(waitFor(() -> !down.getText().toString().equals(zero), 10000));
        // 512 B/s is 4096 bit/s, shown rounded to one decimal as 4.1 kbit/s, and the same in both
        // directions.
        assertEquals("4.1 kbit/s", down.getText().toString());
        assertEquals("4.1 kbit/s", up.getText().toString());

        main.findViewById(R.id.e5).performClick();
        // Right after the second click the state text is visible with the disconnecting string; it
        // is hidden again once idle.
        assertEquals(main.getString(R.string.mt), stateText(main));
        assertTrue(waitFor(() -> main.findViewById(R.id.nl).getVisibility() == View.GONE, 10000));
        assertIdle(main);
        assertEquals(zero, down.getText().toString());
        assertEquals(zero, up.getText().toString());
    }

    /** waitFor, with the host's clock moving on (Picasso's dispatcher batches its results for 200 ms). */
    private static boolean waitTicking(BooleanSupplier condition, long millis) throws InterruptedException {
        return waitFor(() -> {
            // Each poll moves the shadow clock 50 ms, so four polls carry it past a 200 ms batch.
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, millis);
    }

    private static String stateText(Activity main) {
        TextView text = main.findViewById(R.id.nl);
        assertEquals(View.VISIBLE, text.getVisibility());
        return text.getText().toString();
    }

    /**
     * Idle means the button is shown but not selected and the state text is gone.
     */
    private static void assertIdle(Activity main) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.h6).getVisibility());
        assertTrue(!main.findViewById(R.id.h6).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.nl).getVisibility());
    }
}
