/*
 * Checks the launch flow: the first launch leads from the splash to the privacy screen and, after
 * the ja click, back through the splash to the main screen. A later launch polls
 * InterstitialAd.dismissShown for up to 5 s and then lands directly on MainActivity with no
 * privacy screen.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.any.vpn.R;
import com.google.android.gms.ads.InterstitialAd;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.privacy.PrivacyActivity;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartAsksForPrivacyThenLaterStartsGoStraightOn() throws Exception {
        Activity privacy = next(launch());
        assertTrue(privacy instanceof PrivacyActivity);

        privacy.findViewById(R.id.ja).performClick();
        Activity splash = next(privacy);
        // The splash opened after the ja click starts MainActivity, which is checked by type.
        assertTrue(next(splash) instanceof MainActivity);

        // a later start shows the start ad, then the main screen
        Activity later = launch();
        assertTrue(waitFor(InterstitialAd::dismissShown, 5000));
        // Exact class equality, which rules out the privacy screen on the second launch.
        assertEquals(MainActivity.class, next(later).getClass());
    }
}
