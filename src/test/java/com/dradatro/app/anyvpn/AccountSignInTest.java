/*
 * Drives sign-in from the main screen against the account service whose base address is the
 * anyvpn.backend system property. An account is first made over HTTP. The test then opens the
 * login screen from the menu and tries a malformed email, a wrong password and the right one. It
 * checks that each failure keeps the screen open and the user signed out, and that success
 * finishes the screen and saves the profile and token in Prefs. Prefs and UserSessionStore keep
 * the session, so the signed-in state carries into later tests in the same JVM.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.user.AccountActivity;
import com.dradatro.app.anyvpn.ui.user.LoginActivity;
import com.dradatro.app.anyvpn.user.UserSessionStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// One signed-out install per class: a sign-in lasts for the rest of the JVM.
public class AccountSignInTest extends AppTestBase {

    @Test
    public void signInRefusesABadEmailAndAWrongPasswordThenSignsInAndSavesTheSession() throws Exception {
        // Makes the account before the app starts. The returned token is later compared with the
        // one the app saves.
        String token = serviceAccount("ann@example.com", "right-pass");
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_account);
        LoginActivity login = next(main);

        signIn(login, "ann-at-example.com", "right-pass");
        // Asserted with no wait, so the malformed email is refused on the main looper pass inside
        // signIn, before the service answers.
        assertEquals(main.getString(R.string.eg), ShadowToast.getTextOfLatestToast());

        signIn(login, "ann@example.com", "wrong-pass");
        // The wrong password is refused by the service, so the toast comes asynchronously and is
        // polled for up to 10 s.
        assertTrue(waitFor(() -> main.getString(R.string.hd).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
        assertFalse(main.isSignedIn());

        signIn(login, "ann@example.com", "right-pass");
        // Success finishes the login screen; that is the signal that the reply has been handled.
        assertTrue(waitFor(login::isFinishing, 10000));
        assertEquals(main.getString(R.string.hf), ShadowToast.getTextOfLatestToast());
        assertEquals("ann@example.com", UserSessionStore.INSTANCE.getUserProfile().account);
        assertTrue(UserSessionStore.INSTANCE.getUserProfile().id > 0);
        assertTrue(Prefs.get("app.user.profile", "").contains("ann@example.com"));
        // The app must save the very token the service issued for this account.
        assertEquals(token, Prefs.get("cfg.token", ""));

        // signed in: the menu's account item now opens the account screen
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_account);
        // getNextStartedActivity also consumes the intent, so it is not left queued for a later
        // next() call.
        assertEquals(AccountActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills two fields of the login screen and clicks l2, then runs the main looper so the click's
     * result and the next click can happen.
     */
    private static void signIn(LoginActivity login, String email, String password) {
        ((TextView) login.findViewById(R.id.ff)).setText(email);
        ((TextView) login.findViewById(R.id.j4)).setText(password);
        login.findViewById(R.id.l2).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
    }

    // an account the user made earlier on the account service; returns its token
    private static String serviceAccount(String email, String password) throws Exception {
        // Reuses the service's signup endpoint to create the account directly, outside the app.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("anyvpn.backend") + "/api/signup").openConnection();
        // With output enabled, writing the body turns the request into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Sends the body as UTF-8 JSON with the keys "email" and "passwd".
            out.write(new JSONObject().put("email", email).put("passwd", password).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request. An HTTP error status makes getInputStream throw,
        // and a reply with no "token" key makes getString throw, so either case fails the test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("token");
    }
}
