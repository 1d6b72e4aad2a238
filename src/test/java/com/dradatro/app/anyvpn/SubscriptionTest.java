/*
 * Two tests walk the subscription and account screens against a billing client whose store holds
 * only what a test sets with setPurchasesForTest and cancels every purchase flow. The first checks
 * the listed plan prices and that a buy ends without pro. The second signs up, puts a month's
 * subscription in the store, and checks the account screen and that pro follows the store over two
 * restarts. After each test the shared statics are reset so the next test starts as a fresh
 * install.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.ui.PrivateActivity;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.sub.SubActivity;
import com.dradatro.app.anyvpn.ui.user.AccountActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ads.config.AdCacheManager;
import app.ads.loader.AdLoadManager;
import app.preferences.MmkvPreferences;
import app.vpn.model.SettingsStore;

public class SubscriptionTest extends AppTestBase {

    /** Each test is a new install: the process ends with it (its statics live on in this JVM). */
    @After
    public void processEnds() {
        ShadowLooper.idleMainLooper(); // ButterKnife's static click debounce is released by a post
        MmkvPreferences.instances.clear();
        AdCacheManager.CacheHolder.INSTANCE.clearAll();
        // These four ad places are marked as not loading, so the next test starts with none of
        // them in that state.
        for (String place : new String[]{"AD_START", "AD_HOME", "AD_CONNECT", "AD_EXTRA"}) {
            AdLoadManager.setLoading(place, false);
        }
        BillingClient.setPurchasesForTest();
    }

    @Test
    public void subscriptionScreenListsThePlansAndABuyEndsUnpaid() throws Exception {
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_subscription);
        SubActivity sub = next(main);
        View week = sub.findViewById(R.id.gf);
        View month = sub.findViewById(R.id.ge);
        View year = sub.findViewById(R.id.gg);
        // Prices arrive asynchronously, so the test waits for the year plan's price before reading
        // the others. The expected texts agree with 39.99 / 12 = 3.3325, shown as 3.33, and with 1
        // − 39.99 / (12 × 7.99) = 1 − 39.99 / 95.88 ≈ 0.583, shown as 58%.
        assertTrue(waitFor(() -> "$39.99".equals(text(year, R.id.ne)), 10000));
        assertEquals("$2.99", text(week, R.id.ne));
        assertEquals("$2.99/week", text(week, R.id.nf));
        assertEquals("$7.99", text(month, R.id.ne));
        assertEquals("3.33/month", text(year, R.id.nf));
        assertEquals("Save 58%", text(year, R.id.n3));
        assertEquals(View.VISIBLE, year.findViewById(R.id.n3).getVisibility());

        week.performClick();
        // The main looper is run so anything the click posted has happened before the selection is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(week.findViewById(R.id.ne).isSelected());
        assertFalse(year.findViewById(R.id.ne).isSelected());
        assertEquals(sub.getString(R.string.sub_plan_desc, "$2.99"), text(sub, R.id.j8));
        sub.findViewById(R.id.cx).performClick();
        // The billing client answers the purchase flow only through a post to the main looper, so
        // the progress view is still shown right after the click. The answer is USER_CANCELED,
        // hence the failure toast and no pro.
        assertEquals(View.VISIBLE, sub.findViewById(R.id.jc).getVisibility());
        assertTrue(waitFor(() -> sub.findViewById(R.id.jc).getVisibility() == View.GONE, 10000));
        assertEquals(sub.getString(R.string.sub_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsStore.isInappPro());

        sub.findViewById(R.id.cy).performClick();
        assertTrue(waitFor(() -> sub.getString(R.string.nh).equals(ShadowToast.getTextOfLatestToast()), 10000));
        sub.findViewById(R.id.n_).performClick();
        assertEquals(PrivateActivity.class, next(sub).getClass());
        sub.findViewById(R.id.dp).performClick();
        assertTrue(sub.isFinishing());
    }

    @Test
    public void accountShowsTheSubscriptionAndProFollowsIt() throws Exception {
        MainActivity main = mainScreen();
        // Signing up first makes menu_account open the account screen; in signUp the same menu
        // item opens the login screen.
        signUp(main);
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_account);
        AccountActivity account = next(main);
        assertTrue(waitFor(() -> account.getString(R.string.a6).equals(text(account, R.id.al)), 10000));
        assertEquals("xx.xx.xxxx", text(account, R.id.o_));
        assertFalse(SettingsStore.isInappPro());

        // bought on 15 January 2024, noon UTC: a month's subscription
        BillingClient.setPurchasesForTest(new Purchase(
                "{\"productId\":\"vpn.subs.month01.premium\",\"purchaseTime\":1705320000000}", "sig"));
        account.findViewById(R.id.o8).performClick();
        assertTrue(waitFor(() -> account.getString(R.string.a8).equals(text(account, R.id.al)), 10000));
        // One month after the purchase time in the comment above, written month-day-year.
        assertEquals("02-15-2024", text(account, R.id.o_));

        restart();
        // A new start reads the held purchase and turns pro on.
        assertTrue(waitFor(SettingsStore::isInappPro, 10000));

        // the subscription is gone: pro ends at the next start, and the user is told
        BillingClient.setPurchasesForTest();
        restart();
        assertTrue(waitFor(() -> !SettingsStore.isInappPro(), 10000));
        assertEquals(main.getString(R.string.subscription_revoked), ShadowToast.getTextOfLatestToast());
    }

    /**
     * R.id.l4 is clicked on two screens: on the login screen it opens sign-up, and on the sign-up
     * screen it submits the email and the password typed twice. The method returns only after
     * waiting for the sign-up screen to finish.
     */
    private static void signUp(MainActivity main) throws InterruptedException {
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_account);
        Activity login = next(main);
        login.findViewById(R.id.l4).performClick();
        Activity signUp = next(login);
        ((EditText) signUp.findViewById(R.id.ff)).setText("buyer@example.com");
        ((EditText) signUp.findViewById(R.id.j4)).setText("secret7");
        ((EditText) signUp.findViewById(R.id.j5)).setText("secret7");
        signUp.findViewById(R.id.l4).performClick();
        assertTrue(waitFor(signUp::isFinishing, 10000));
    }

    /** A later start from the launcher: the start ad, when one shows, is closed. */
    private static MainActivity restart() {
        Activity splash = launch();
        InterstitialAd.dismissShown();
        return next(splash);
    }

    /**
     * There are overloads for View and Activity because they share findViewById but no common
     * type. An id that is not a TextView gives ClassCastException, and an id that is not found
     * gives NullPointerException.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
