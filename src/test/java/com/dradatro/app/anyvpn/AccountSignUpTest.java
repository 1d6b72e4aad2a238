/*
 * Drives sign-up from the main screen through the login screen against the account service. An
 * account for one email is made over HTTP first. The test then checks, in order, the refusals of a
 * malformed email, a mismatched confirmation and the existing email, and then a successful
 * sign-up. Success finishes the screen, signs the user in and saves profile and token. Last, a
 * sign-up screen destroyed mid-request must dispose that request's subscription. The sign-up
 * leaves the JVM signed in.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.user.LoginActivity;
import com.dradatro.app.anyvpn.ui.user.SignUpActivity;
import com.dradatro.app.anyvpn.user.UserSessionStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.auth.AuthPresenter;
import io.reactivex.disposables.Disposable;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// One signed-out install per class: a sign-up signs in for the rest of the JVM.
public class AccountSignUpTest extends AppTestBase {

    @Test
    public void signUpRefusesABadAndAnExistingEmailThenCreatesTheAccount() throws Exception {
        // Creates the account whose email the app must later refuse as already taken.
        serviceAccount("bob@example.com", "bobs-pass");
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_account);
        LoginActivity login = next(main);
        // Clicking l4 on the login screen finishes it and starts the sign-up screen, which next()
        // opens.
        login.findViewById(R.id.l4).performClick();
        assertTrue(login.isFinishing());
        SignUpActivity signUp = next(login);

        // Both checks in this pair are local, so each toast is asserted with no wait.
        signUp(signUp, "carol.example.com", "carols-pass", "carols-pass");
        assertEquals(main.getString(R.string.eg), ShadowToast.getTextOfLatestToast());

        signUp(signUp, "carol@example.com", "carols-pass", "carol-pass");
        assertEquals(main.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());

        // Only the service knows the email exists, so the refusal is polled. The screen stays open
        // and nobody is signed in.
        signUp(signUp, "bob@example.com", "other-pass", "other-pass");
        assertTrue(waitFor(() -> main.getString(R.string.jr).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(signUp.isFinishing());
        assertFalse(main.isSignedIn());

        // The same valid email and matching passwords that were refused before for other reasons.
        signUp(signUp, "carol@example.com", "carols-pass", "carols-pass");
        assertTrue(waitFor(signUp::isFinishing, 10000));
        assertEquals(main.getString(R.string.m_), ShadowToast.getTextOfLatestToast());
        assertEquals("carol@example.com", UserSessionStore.INSTANCE.getUserProfile().account);
        assertTrue(UserSessionStore.INSTANCE.getUserProfile().id > 0);
        assertTrue(Prefs.get("app.user.profile", "").contains("carol@example.com"));
        // Only checked for presence: the token comes from this sign-up reply, which the test never
        // sees.
        assertFalse(Prefs.get("cfg.token", "").isEmpty());
        assertTrue(main.isSignedIn());

        // a screen closed while its sign-up is under way drops that request
        ActivityController<SignUpActivity> closed = Robolectric.buildActivity(SignUpActivity.class).setup();
        // A separate SignUpActivity, not the one used above; its presenter holds the subscription
        // of each request it starts.
        AuthPresenter presenter = (AuthPresenter) closed.get().getPresenter();
        ((TextView) closed.get().findViewById(R.id.ff)).setText("dave@example.com");
        // Starts a sign-up with only the email filled in. The request's Disposable is expected as
        // the presenter's first subscription.
        closed.get().findViewById(R.id.l4).performClick();
        Disposable request = presenter.subscriptions.get(0);
        // Destroying the activity must dispose the pending request, so its reply cannot reach a
        // dead screen.
        closed.destroy();
        assertTrue(request.isDisposed());
    }

    /**
     * Fills three fields of the sign-up screen, clicks l4 and then runs the main looper so a
     * following click can happen.
     */
    private static void signUp(SignUpActivity signUp, String email, String password, String confirmation) {
        ((TextView) signUp.findViewById(R.id.ff)).setText(email);
        ((TextView) signUp.findViewById(R.id.j4)).setText(password);
        ((TextView) signUp.findViewById(R.id.j5)).setText(confirmation);
        signUp.findViewById(R.id.l4).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
    }

    // an account made earlier on the account service
    private static void serviceAccount(String email, String password) throws Exception {
        // Same signup call as in the sign-in test, but here only the reply status matters.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("anyvpn.backend") + "/api/signup").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("email", email).put("passwd", password).toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply's "status" field must equal 1; otherwise the test stops before any screen
        // opens.
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("status"));
    }
}
