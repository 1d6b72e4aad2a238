package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.any.vpn.R;
import com.blinkt.openvpn.core.VpnStatus;
import com.dradatro.app.anyvpn.ads.misc.NativeAdClickLimit;
import com.dradatro.app.anyvpn.ads.provider.OpenAdProvider;
import com.dradatro.app.anyvpn.ui.AdPresentationActivity;
import com.dradatro.app.anyvpn.ui.AdvancedNativeAdActivity;
import com.dradatro.app.anyvpn.ui.ConnectReportActivity;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.location.LocationActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.config.AdCacheManager;
import app.ads.listener.AdStateListener;
import app.ads.loader.AdBase;
import app.ads.loader.AdLoadManager;
import app.preferences.MmkvPreferences;
import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.vpn.model.SettingsStore;
import data.model.AdConfig;
import data.model.AdSource;

public class AdsTest extends AppTestBase {

    /** Each test is a new install: the process ends with it (its statics live on in this JVM). */
    @After
    public void processEnds() {
        ShadowLooper.idleMainLooper(); // ButterKnife's static click debounce is released by a post
        // Later tests reopen the stores on their own app instance.
        MmkvPreferences.instances.clear();
        AdCacheManager.CacheHolder.INSTANCE.clearAll();
        for (String place : new String[]{"AD_START", "AD_HOME", "AD_CONNECT", "AD_EXTRA"}) {
            // A place left marked as loading would carry over, and the next test would not load
            // it.
            AdLoadManager.setLoading(place, false);
        }
        // A static flag from an ad shown in an earlier test would hold back the app-open ad.
        OpenAdProvider.adShowing = false;
        for (String listeners : new String[]{"stateListeners", "logListeners", "byteCountListeners"}) {
            ((List<?>) ReflectionHelpers.getStaticField(VpnStatus.class, listeners)).clear(); // the old connectors
        }
        // No purchases: each test starts as a free user unless it sets its own.
        BillingClient.setPurchasesForTest();
    }

    @Test
    public void connectShowsTheConnectAdThatCountsDownThenTheReport() throws Exception {
        MainActivity main = mainScreen();
        AdvancedNativeAdActivity ad = connect(main, AdvancedNativeAdActivity.class);
        ShadowLooper.idleMainLooper();
        String counting = ad.skipView.getText().toString();
        // Two seconds on, the skip text has changed, so it counts down.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(counting.startsWith("Skip in"));
        assertNotEquals(counting, ad.skipView.getText().toString());
        assertEquals(View.GONE, ad.closeButton.getVisibility());
        // While counting down, back and close are both ignored, and the report has not started.
        ad.onBackPressed();
        ad.closeButton.performClick();
        assertFalse(ad.isFinishing());
        assertNotEquals(ConnectReportActivity.class.getName(), lastStarted());

        // After five seconds in all, the countdown is over: skip hides and close shows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, ad.skipView.getVisibility());
        assertEquals(View.VISIBLE, ad.closeButton.getVisibility());
        ad.closeButton.performClick();
        assertTrue(ad.isFinishing());
        ConnectReportActivity report = next(main);
        assertEquals(ServerManager.INSTANCE.getCurrentServer().getCountryName(), report.countryName.getText().toString());
        assertEquals(main.getString(R.string.report_connected), report.stateText.getText().toString());

        // no ad ready: the report comes at once
        disconnect(main);
        // With the cache empty there is no connect ad, so the report is the next screen.
        AdCacheManager.CacheHolder.INSTANCE.clearAll();
        connect(main, ConnectReportActivity.class);
        disconnect(main);
    }

    @Test
    public void nativeAdClicksStopNativeAdsForTheDay() throws Exception {
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_location);
        LocationActivity location = next(main);
        ViewGroup box = location.findViewById(R.id.small_native_ad_container);
        assertTrue(waitFor(() -> box.getChildCount() == 1, 10000));

        // each tap opens the ad outside the app; back in the app a new ad shows, until the day's limit (3 clicks):
        // the ad loaded before the third click is the last one
        int shown = 0;
        // The cap of 10 ends the loop if the click limit never takes hold.
        while (box.getChildCount() == 1 && shown < 10) {
            shown++;
            box.getChildAt(0).performClick();
            assertEquals(0, box.getChildCount());
            leaveAndComeBack(location);
        }
        assertEquals(4, shown);

        // the next day native ads come again
        NativeAdClickLimit limit = SettingsStore.getNativeAdClickLimit();
        // Moving the saved time back by 86400000 ms, or 24 hours, makes the day's clicks count as
        // yesterday's.
        limit.setSave_time(limit.getSave_time() - 86400000L);
        SettingsStore.saveNativeAdClickLimit(limit);
        leaveAndComeBack(location);
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundButNoAdForAProUser() throws Exception {
        // the manifest's ProcessLifecycleOwner provider, which Robolectric does not start
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // An active monthly subscription bought just now makes the user pro.
        BillingClient.setPurchasesForTest(new Purchase("{\"productId\":\"vpn.subs.month01.premium\",\"purchaseTime\":"
                + System.currentTimeMillis() + "}", "sig"));
        // First start: splash, the privacy screen, accept, splash again, then the main screen.
        Activity splash = launch();
        Activity privacy = next(splash);
        end(splash);
        privacy.findViewById(R.id.ja).performClick();
        splash = next(privacy);
        end(privacy);
        MainActivity main = next(splash);
        end(splash);
        assertTrue(waitFor(SettingsStore::isInappPro, 10000));

        // a pro user: no connect ad, no app-open ad
        assertTrue(waitFor(() -> ServerManager.INSTANCE.getCurrentServer() != null && !VpnManager.INSTANCE.serverListLoading, 20000));
        // As a pro user, connecting goes straight to the report, with no ad screen.
        end(connect(main, ConnectReportActivity.class));
        disconnect(main);
        leaveAndComeBack(main);
        assertNotEquals(AdPresentationActivity.class.getName(), lastStarted());

        // the subscription ends; the user leaves the app and starts it again: no start ad yet, then free
        BillingClient.setPurchasesForTest();
        main.onBackPressed();
        end(main);
        // The app stays in the background for a second before it is started again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash = launch();
        // No start interstitial was shown on this start.
        assertFalse(InterstitialAd.dismissShown());
        main = next(splash);
        end(splash);
        assertTrue(waitFor(() -> !SettingsStore.isInappPro(), 10000));

        leaveAndComeBack(main);
        // Coming back to the foreground as a free user opens the app-open ad's screen.
        AdPresentationActivity openAd = next(main);
        assertFalse(openAd.isFinishing());
        // Dismissing the shown ad closes its screen.
        assertTrue(AppOpenAd.dismissShown());
        assertTrue(openAd.isFinishing());
        end(openAd);

        // the next ad was shown once already: it cannot show, so its screen closes at once
        assertTrue(waitFor(() -> OpenAdProvider.getInstance().adLoader.isAdAvailable(), 5000));
        // Showing the preloaded ad outside its screen uses it up.
        OpenAdProvider.getInstance().adLoader.appOpenAd.show(main, null);
        leaveAndComeBack(main);
        AdPresentationActivity usedAd = next(main);
        assertTrue(usedAd.isFinishing());
        // The flag is cleared even when the screen closes without showing.
        assertFalse(OpenAdProvider.adShowing);
    }

    @Test
    public void aSourceThatCannotLoadPassesToTheNextAndTheLastReportsTheFailure() throws Exception {
        // a banner source, which the loader has no format for, before an interstitial one: the interstitial loads
        List<Object> results = new ArrayList<>();
        // The loader has no format for "ban", so it must fall through to "int" and deliver that
        // ad.
        AdLoadManager manager = new AdLoadManager(app(), place(true, "ban", "int"));
        manager.callback = recorder(results);
        manager.loadAds();
        assertTrue(waitFor(() -> results.size() == 1, 5000));
        assertTrue(results.get(0) instanceof AdBase);
        // The place is released after a successful load.
        assertFalse(AdLoadManager.isLoading("AD_EXTRA"));

        // the place is turned off, so each source is off: no ad, a failure, and the place is free to load again
        results.clear();
        manager = new AdLoadManager(app(), place(false, "int", "nav"));
        manager.callback = recorder(results);
        manager.loadAds();
        assertTrue(waitFor(() -> results.size() == 1, 5000));
        // -1 is the status reported once the last source has failed.
        assertEquals(-1, results.get(0));
        assertFalse(AdLoadManager.isLoading("AD_EXTRA"));
    }

    /**
     * An AD_EXTRA place with one source per format, each with its own unit id ending in its
     * format.
     */
    private static AdConfig place(boolean on, String... formats) {
        AdConfig cfg = new AdConfig();
        cfg.adPlaceID = "AD_EXTRA";
        cfg.adStatus = on;
        cfg.adSources = new ArrayList<>();
        for (String format : formats) {
            AdSource source = new AdSource();
            source.adFormatType = format;
            source.adPlaceID = "ca-app-pub-0000000000000000/" + format;
            cfg.adSources.add(source);
        }
        return cfg;
    }

    private static AdStateListener recorder(List<Object> results) {
        return new AdStateListener() {
            @Override
            public void onFailed(int status) {
                results.add(status);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onLoaded(AdBase ad) {
                results.add(ad);
            }
        };
    }

    /** Connects from the main screen and returns the screen that comes up once connected. */
    private static <T extends Activity> T connect(MainActivity main, Class<T> comes) throws InterruptedException {
        main.findViewById(R.id.e5).performClick();
        // the VPN permission, each time the connector asks (again on the next port when one does not answer)
        assertTrue(waitFor(() -> answer(main, Activity.RESULT_OK, null) == null && comes.getName().equals(lastStarted()), 40000));
        assertTrue(VpnManager.INSTANCE.isConnected());
        return next(main);
    }

    private static String lastStarted() {
        Intent started = Shadows.shadowOf(app()).peekNextStartedActivity();
        // Null when nothing was started, or when the intent names no component.
        return started == null || started.getComponent() == null ? null : started.getComponent().getClassName();
    }

    private static void disconnect(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.e5).performClick();
        // Waits up to 20 s for the screen to show the disconnect.
        assertTrue(waitFor(() -> !main.findViewById(R.id.h6).isSelected() && main.findViewById(R.id.nl).getVisibility() == View.GONE, 20000));
    }

    private static ActivityController<?> controller(Activity activity) {
        // Robolectric's activity shadow keeps its controller in a private field, read here by
        // reflection.
        return ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
    }

    /** Android stops and destroys an activity that finished; under Robolectric the test does. */
    private static void end(Activity finished) {
        controller(finished).pause().stop().destroy();
    }

    /** The user leaves the app (home key, or an ad opened outside it) and comes back to the screen. */
    private static void leaveAndComeBack(Activity shown) {
        ActivityController<?> controller = controller(shown);
        controller.pause().stop();
        // One second away lets background and foreground callbacks run as they would for a real
        // departure.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Restart, then resume, as Android does on return. The idle afterwards runs the work this
        // posts, such as loading or showing an ad.
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
    }
}
