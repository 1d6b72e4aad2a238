/*
 * Drives the app-selection screen and the location screen from the main screen and checks what
 * each one saves or shows. The apps test registers two packages with the shadow package manager.
 * It then opens the apps screen three times from the same main screen, and after each back press
 * checks both the saved flag and the saved package set, so each visit starts from what the
 * previous one stored. The location test reads the caller's place and rebuilds the ad fragment's
 * view. It then writes one IP range to a temporary file, names that file in a system property,
 * refreshes and expects that range's place. Private helpers find list rows by their label and tap
 * them with raw touch events.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.location.LocationActivity;
import com.dradatro.app.anyvpn.ui.proxyapps.AppsManagerActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.vpn.model.SettingsStore;
import com.google.android.gms.ads.InterstitialAd;

public class AppsAndLocationTest extends AppTestBase {

    @Test
    public void appsChosenOnTheAppsScreenAreSavedOnBack() throws Exception {
        // Two installed apps is why each visit waits for exactly two rows.
        installApp("com.example.mail", "Mail");
        installApp("com.example.game", "Game");
        MainActivity main = mainScreen();

        main.findViewById(R.id.jj).performClick();
        AppsManagerActivity apps = next(main);
        RecyclerView list = apps.findViewById(R.id.jt);
        // Rows appear after the screen opens, so the count is polled for up to 10 s rather than
        // read at once.
        assertTrue(waitFor(() -> list.getChildCount() == 2, 10000));
        CheckBox allApps = apps.findViewById(R.id.dj);
        assertTrue(allApps.isChecked());
        assertTrue(checked(list, "Mail") && checked(list, "Game"));

        // Unticking "all apps" must clear every row; a single tap on Mail then leaves it as the
        // only choice.
        allApps.performClick();
        assertTrue(waitFor(() -> !checked(list, "Mail") && !checked(list, "Game"), 5000));
        // tap sends raw touch events to the list rather than clicking the row, so this step goes
        // through the list's own touch handling.
        tap(list, row(list, "Mail"));
        assertTrue(waitFor(() -> checked(list, "Mail"), 5000));
        assertFalse(checked(list, "Game"));

        apps.onBackPressed();
        assertTrue(apps.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(apps).getResultCode());
        // The default given to Prefs.get is the opposite of the expected value, so a key that was
        // never written fails the assertion.
        assertFalse(Prefs.get("app.allowed.apps.flag", true));
        assertEquals(Collections.singleton("com.example.mail"), SettingsStore.getAllowedPackages());

        // the next visit shows the saved choice
        main.findViewById(R.id.jj).performClick();
        AppsManagerActivity again = next(main);
        RecyclerView list2 = again.findViewById(R.id.jt);
        assertTrue(waitFor(() -> list2.getChildCount() == 2, 10000));
        // On return, "all apps" stays off and only Mail is ticked, so the screen is rebuilt from
        // the stored set.
        assertFalse(((CheckBox) again.findViewById(R.id.dj)).isChecked());
        assertTrue(checked(list2, "Mail"));
        assertFalse(checked(list2, "Game"));

        // back to all apps: the list of chosen ones is dropped
        again.findViewById(R.id.dj).performClick();
        again.onBackPressed();
        // Same opposite-default check: true must have been written explicitly.
        assertTrue(Prefs.get("app.allowed.apps.flag", false));
        assertTrue(SettingsStore.getAllowedPackages().isEmpty());

        // all apps, then one app unticked: all apps is off and only the others are allowed
        main.findViewById(R.id.jj).performClick();
        AppsManagerActivity third = next(main);
        RecyclerView list3 = third.findViewById(R.id.jt);
        assertTrue(waitFor(() -> list3.getChildCount() == 2, 10000));
        // Starting from "all apps" on, unticking Game must turn "all apps" off and store the
        // remaining Mail, the same result the first visit reached another way.
        tap(list3, row(list3, "Game"));
        assertTrue(waitFor(() -> !checked(list3, "Game"), 5000));
        assertFalse(((CheckBox) third.findViewById(R.id.dj)).isChecked());
        third.onBackPressed();
        assertFalse(Prefs.get("app.allowed.apps.flag", true));
        assertEquals(Collections.singleton("com.example.mail"), SettingsStore.getAllowedPackages());
    }

    @Test
    public void locationScreenShowsTheCallersPlaceAndRefreshesFromItsMenu() throws Exception {
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_location);
        LocationActivity location = next(main);

        // The IP shows only once the lookup completes, so it is polled; the other fields are then
        // read directly.
        assertTrue(waitFor(() -> "127.0.0.1".contentEquals(text(location, R.id.n7)), 10000));
        assertEquals("Mountain View", text(location, R.id.mx));
        assertEquals("California", text(location, R.id.na));
        // Spaces are stripped before comparing, so the country passes whether it is shown as one
        // word or two.
        assertEquals("UnitedStates", text(location, R.id.mz).replace(" ", ""));
        assertEquals("37.4056", text(location, R.id.n8));
        assertEquals("-122.0775", text(location, R.id.n9));
        // the small native ad in its container; a new view of it (detached, then attached) gets a new ad
        assertTrue(waitFor(() -> adShown(location), 10000));
        FragmentManager fragments = location.getSupportFragmentManager();
        Fragment ad = fragments.findFragmentById(R.id.b8);
        // commitNow applies each transaction at once, so the fragment's view is destroyed and
        // rebuilt before the next wait.
        fragments.beginTransaction().detach(ad).commitNow();
        fragments.beginTransaction().attach(ad).commitNow();
        assertTrue(waitFor(() -> adShown(location), 10000));

        // the caller has moved: refresh from the menu shows the new place
        File moved = File.createTempFile("ipranges", ".txt");
        Files.write(moved.toPath(), "127.0.0.0/8|DE|Germany|Hesse|Frankfurt|50.1109|8.6821|60311|AS1 Example\n".getBytes());
        System.setProperty("anyvpn.backend.ipdata", moved.getPath());
        try {
            Shadows.shadowOf(location).clickMenuItem(R.id.ju);
            assertTrue(waitFor(() -> "Frankfurt".contentEquals(text(location, R.id.mx)), 10000));
            assertEquals("Hesse", text(location, R.id.na));
            assertEquals("Germany", text(location, R.id.mz));
            assertEquals("50.1109", text(location, R.id.n8));
        } finally {
            // Clearing the property in finally keeps the temporary file from reaching later tests
            // even when an assertion above fails.
            System.clearProperty("anyvpn.backend.ipdata");
        }
    }

    private static void installApp(String pkg, String label) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        Shadows.shadowOf(app().getPackageManager()).installPackage(pi);
    }

    private static boolean adShown(Activity activity) {
        ViewGroup box = activity.findViewById(R.id.small_native_ad_container);
        return box != null && box.getChildCount() > 0;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches only rows currently laid out as children and throws AssertionError when none
     * matches, so checked fails the test instead of returning false for a missing row.
     */
    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.contentEquals(((TextView) row.findViewById(R.id.ni)).getText())) return row;
        }
        throw new AssertionError("no row " + label);
    }

    private static boolean checked(RecyclerView list, String label) {
        return ((CheckBox) row(list, label).findViewById(R.id.lw)).isChecked();
    }

    // a finger tap on the row, as the list's touch listener sees it
    private static void tap(RecyclerView list, View row) {
        // The touch point is the row's centre in list coordinates; a row at left 0 and top 100,
        // 480 wide and 120 high, gives (240, 160).
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no move between them, so the list
        // receives a tap and not a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
