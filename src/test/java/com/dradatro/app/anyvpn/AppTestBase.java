package com.dradatro.app.anyvpn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.app.any.vpn.R;
import com.blinkt.openvpn.core.OpenVPNService;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.google.android.gms.ads.InterstitialAd;
import com.dradatro.app.anyvpn.ui.SplashActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import backend.Backend;

/** Starts the app the way Android does, against the back-end stand-in; Robolectric is the host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The back end runs once per test class, before any activity starts, so the app's first
     * requests have something to answer them.
     */
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while background work goes on, until the condition holds or the time is up. */
    protected static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The deadline uses wall-clock time. The condition is still checked once before the first
        // deadline test, so even millis 0 gets one check.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Results from background threads reach the UI only through posted messages, so the
            // main looper is drained before each check.
            ShadowLooper.idleMainLooper();
            startServices();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            // The sleep gives background threads time to progress between passes.
            Thread.sleep(50);
        }
    }

    protected static void idle(long millis) throws InterruptedException {
        // The condition never holds, so this always runs the looper for the full time.
        waitFor(() -> false, millis);
    }

    /** The host starts the services the app asked for (Robolectric only records startService). */
    protected static void startServices() {
        Intent service;
        // Every recorded service start is consumed. Only OpenVPNService is actually created and
        // started; other starts are dropped.
        while ((service = Shadows.shadowOf(app()).getNextStartedService()) != null) {
            if (service.getComponent() != null && service.getComponent().getClassName().equals(OpenVPNService.class.getName())) {
                Robolectric.buildService(OpenVPNService.class, service).create().startCommand(0, 1);
            }
        }
    }

    /** The launcher intent, as the home screen sends it. */
    protected static Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The main screen from the app's start: the first start accepts the privacy policy, every start passes the splash
     *  (closing a start ad if one shows); then waits for the server list. */
    protected static MainActivity mainScreen() throws InterruptedException {
        Activity splash = launch();
        // The privacy step is taken only when it has not been accepted yet. That lets later calls
        // in the same run skip it.
        if (!Prefs.get(Prefs.context, "app_vpn2", "accept_privacy", false)) {
            Activity privacy = next(splash);
            privacy.findViewById(R.id.ja).performClick();
            splash = next(privacy);
        }
        // `splash` may be reassigned above, so the lambda captures this copy instead.
        Activity shown = splash;
        // Any of these ends the wait: the ad was dismissed, the splash started something, or the
        // app did. The limit is 5 s.
        waitFor(() -> InterstitialAd.dismissShown() || Shadows.shadowOf(shown).peekNextStartedActivity() != null
                || Shadows.shadowOf(app()).peekNextStartedActivity() != null, 5000);
        MainActivity main = next(splash);
        // The wait lasts up to 20 s, until the server list has loaded and a current server is set.
        waitFor(() -> !VpnManager.INSTANCE.serverListLoading && ServerManager.INSTANCE.getCurrentServer() != null, 20000);
        return main;
    }

    /** Opens the activity that {@code from} (or the app) started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // Starts recorded on the activity are checked first, then those on the application.
        // Reading an intent consumes it.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = Shadows.shadowOf(app()).getNextStartedActivity();
        // Returns null when nothing was started.
        if (intent == null) return null;
        try {
            // The class named by the intent's component is built. An unknown class fails the test.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers the last startActivityForResult of {@code activity} with {@code resultCode}. */
    protected static ShadowActivity.IntentForResult answer(Activity activity, int resultCode, Intent data) {
        // This consumes the request. When there is none, nothing is answered and null is returned.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        if (request != null) Shadows.shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request;
    }
}
