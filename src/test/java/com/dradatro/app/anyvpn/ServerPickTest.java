package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.servers.ServerListTabActivity;
import com.dradatro.app.anyvpn.ui.sub.SubActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.monitor.ServerManager;
import app.ui.servers.ServerListSecondaryFragment;
import app.vpn.model.VpnServer;

public class ServerPickTest extends AppTestBase {

    @Test
    public void pickAServerFromTheGroupedList() throws Exception {
        MainActivity main = mainScreen();
        // this host answers every ping at once: Tokyo's network is made slow here, as its ping would measure it
        VpnServer tokyo = server("Tokyo");
        // 1500 ms makes Japan's group show "1500ms" and makes Tokyo count as slow, so picking it
        // asks first.
        tokyo.pingTime = 1500;
        main.findViewById(R.id.ku).performClick();
        ServerListTabActivity servers = next(main);
        RecyclerView free = servers.findViewById(R.id.hy);

        // grouped by country, with the group's lowest load and ping
        View us = row(free, "United States(2)");
        assertEquals("35%", text(us, R.id.gz));
        // Pings here return at once, so any one- to three-digit value passes.
        assertTrue(text(us, R.id.gw), text(us, R.id.gw).matches("\\d{1,3}ms"));
        assertEquals("1500ms", text(row(free, "Japan(1)"), R.id.gw));
        // While groups are collapsed, no city rows are shown.
        assertNull(find(free, "New York"));

        // a group expands and collapses
        us.performClick();
        assertEquals("62%", text(row(free, "Los Angeles"), R.id.gz));
        row(free, "New York");
        // The group row is looked up again after expanding, since its view may have been rebound.
        row(free, "United States(2)").performClick();
        // Collapsed rows may leave gradually, so the clock ticks while the test waits.
        assertTrue(waitTicking(() -> find(free, "Los Angeles") == null, 5000));

        // a pro server, for a user who is not pro: the subscription screen
        servers.findViewById(R.id.server_tab_pro).performClick();
        RecyclerView pro = tab(servers, ServerListSecondaryFragment.class).getView().findViewById(R.id.hy);
        row(pro, "Singapore(1)").performClick();
        row(pro, "Singapore Pro").findViewById(R.id.gx).performClick();
        Activity sub = next(servers);
        assertTrue(sub instanceof SubActivity);
        // A pro pick by a non-pro user opens SubActivity tagged "server" and leaves the list open.
        assertEquals("server", sub.getIntent().getStringExtra("from"));
        assertFalse(servers.isFinishing());

        // a slow server asks first; cancel stays on the list
        servers.findViewById(R.id.server_tab_free).performClick();
        row(free, "Japan(1)").performClick();
        row(free, "Tokyo").findViewById(R.id.gx).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(servers.getString(R.string.hy), text(ask.findViewById(R.id.nr)));
        ask.findViewById(R.id.au).performClick();
        // Cancelling the slow-server question leaves the list open.
        assertFalse(servers.isFinishing());

        // a pick returns to the main screen, which shows it and connects to it
        row(free, "Germany(1)").performClick();
        row(free, "Frankfurt").findViewById(R.id.gx).performClick();
        // A pick finishes the list.
        assertTrue(servers.isFinishing());
        // The result is not delivered on its own here, so it is passed to the main screen
        // explicitly.
        backToMain(main, servers);
        assertEquals("Germany", text(main.findViewById(R.id.er)));
        grantAndWaitConnected(main);
        // The preference defaults to 0, so matching Frankfurt's id proves the pick was stored.
        assertEquals(server("Frankfurt").getId(), (int) Prefs.get("server_id", 0));

        // the slow one, confirmed, while connected: the main screen asks, then connects to it instead
        main.findViewById(R.id.ku).performClick();
        servers = next(main);
        RecyclerView list = servers.findViewById(R.id.hy);
        row(list, "Japan(1)").performClick();
        row(list, "Tokyo").findViewById(R.id.gx).performClick();
        // This confirms the slow-server question on the list screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.b4).performClick();
        backToMain(main, servers);
        // Because a connection is up, the main screen asks again before switching.
        Dialog switchAsk = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.switch_server_confirm), text(switchAsk.findViewById(R.id.nr)));
        switchAsk.findViewById(R.id.b4).performClick();
        assertEquals("Japan", text(main.findViewById(R.id.er)));
        grantAndWaitConnected(main);
        assertEquals(tokyo.getId(), (int) Prefs.get("server_id", 0));
    }

    private static VpnServer server(String name) {
        // Servers are looked up by alias name among type 4; a missing name fails the test.
        for (VpnServer s : ServerManager.INSTANCE.getServersOfType(4)) {
            if (name.equals(s.getAlisa_name())) return s;
        }
        throw new AssertionError(name);
    }

    /** The main screen's request {@code code} among what it started, or null. */
    private static ShadowActivity.IntentForResult asked(MainActivity main, int code) {
        ShadowActivity.IntentForResult found = null, next;
        // Every recorded request is drained and the last one with the matching code is kept. The
        // others are discarded.
        while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == code) found = next;
        }
        return found;
    }

    /** The list's result reaches the main screen that asked for it (request 256). */
    private static void backToMain(MainActivity main, Activity servers) {
        // 256 is the request code with which the main screen opened the list.
        shadowOf(main).receiveResult(asked(main, 256).intent, shadowOf(servers).getResultCode(), shadowOf(servers).getResultIntent());
    }

    /**
     * The user grants the VPN permission (request 70) whenever asked, until the button shows connected
     * (this host's VpnService.prepare asks again for each port the connector tries).
     */
    private static void grantAndWaitConnected(MainActivity main) throws InterruptedException {
        assertTrue(waitFor(() -> {
            // Each pass answers any new request 70, since each port tried asks again.
            ShadowActivity.IntentForResult request = asked(main, 70);
            if (request != null) shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
            View button = main.findViewById(R.id.h6);
            return button.isSelected() && button.getVisibility() == View.VISIBLE;
        }, 30000));
    }

    private static Fragment tab(ServerListTabActivity servers, Class<?> type) {
        for (Fragment f : servers.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type);
    }

    /** The row named {@code name}, scrolling the list (as the user does) until it is laid out. */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        // An array, so the lambda can advance the position.
        int[] next = {0};
        assertTrue(name, waitTicking(() -> {
            if (find(list, name) != null) return true;
            // The list scrolls one position per pass and wraps, so every position is reached. With
            // 5 items the order is 0 to 4, then 0 again. An empty adapter is skipped, which avoids
            // a modulo by zero.
            if (list.getAdapter().getItemCount() > 0) list.scrollToPosition(next[0]++ % list.getAdapter().getItemCount());
            return false;
        }, 10000));
        return find(list, name);
    }

    private static View find(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without the gv view are skipped rather than read.
            if (row.findViewById(R.id.gv) != null && name.equals(text(row, R.id.gv))) return row;
        }
        return null;
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** waitFor, with the host's clock moving on so that the list is laid out. */
    private static boolean waitTicking(BooleanSupplier condition, long millis) throws InterruptedException {
        return waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }, millis);
    }
}
