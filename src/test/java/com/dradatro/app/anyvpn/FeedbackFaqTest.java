/*
 * Covers three screens opened from the main screen's menu: feedback, the FAQ and account login.
 * The feedback test wraps the shared HTTP client to record every requested URL. It then sends four
 * forms and checks the toasts, whether the screen finishes and what the backend received. The FAQ
 * test compares the list with the string arrays, and the sign-in test answers the sign-in request
 * with an account and checks the stored session.
 */
package com.dradatro.app.anyvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.any.vpn.R;
import com.dradatro.app.anyvpn.prefs.Prefs;
import com.dradatro.app.anyvpn.ui.feedback.FeedbackActivity;
import com.dradatro.app.anyvpn.ui.home.MainActivity;
import com.dradatro.app.anyvpn.ui.questions.FAQActivity;
import com.dradatro.app.anyvpn.ui.user.LoginActivity;
import com.dradatro.app.anyvpn.user.UserSessionStore;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.monitor.ServerManager;
import app.monitor.VpnManager;
import app.vpn.model.VpnHelper;
import backend.Backend;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class FeedbackFaqTest extends AppTestBase {

    @Test
    public void feedbackRefusesEmptyMessageAndBadEmailThenSendsAndCloses() throws Exception {
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_contact_us);
        FeedbackActivity feedback = next(main);
        // Taking the count first lets the test show that the refused attempts add nothing to the
        // backend.
        int sent = Backend.feedbacks().size();
        // the addresses the app asks for, before the setting points them at the back-end stand-in
        List<HttpUrl> asked = new ArrayList<>();
        OkHttpClient.Builder client = VpnHelper.httpClient.newBuilder();
        // Inserting at index 0 makes this interceptor run before any already on the client, so it
        // records each request as the app built it.
        client.interceptors().add(0, chain -> {
            asked.add(chain.request().url());
            return chain.proceed(chain.request());
        });
        // Replacing the shared client only affects requests made after this point, which is why it
        // is done before the first send.
        VpnHelper.httpClient = client.build();

        // An empty message is refused on the screen with its own toast, before any request is
        // made.
        send(feedback, "user@example.com", "");
        assertEquals(main.getString(R.string.f2), ShadowToast.getTextOfLatestToast());

        // A malformed address gets a different toast, and the count check below shows that neither
        // refusal reached the backend.
        send(feedback, "user-at-example", "The app is great");
        assertEquals(main.getString(R.string.eg), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.feedbacks().size());

        // the service refuses a blank message: the send failed, the screen stays
        send(feedback, "user@example.com", "   ");
        // Three spaces are not empty text, so this message gets past the screen's check and is
        // refused by the service; that toast comes later, so it is polled.
        assertTrue(waitFor(() -> main.getString(R.string.nd).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(feedback.isFinishing());

        send(feedback, "user@example.com", "Works well, thanks");
        assertTrue(waitFor(feedback::isFinishing, 10000));
        assertEquals(main.getString(R.string.ne), ShadowToast.getTextOfLatestToast());
        List<String> received = Backend.feedbacks();
        // The newest entry is the last one, and it must hold both fields as JSON pairs.
        String last = received.get(received.size() - 1);
        assertTrue(last, last.contains("\"message\":\"Works well, thanks\"") && last.contains("\"email\":\"user@example.com\""));
        // the message and the e-mail address go over HTTPS
        assertEquals("https", asked.get(asked.size() - 1).scheme());
    }

    @Test
    public void faqShowsTheQuestionsAndATappedOneOpensItsAnswer() throws Exception {
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_faq);
        FAQActivity faq = next(main);
        String[] questions = faq.getResources().getStringArray(R.array.g);
        String[] answers = faq.getResources().getStringArray(R.array.f);
        ExpandableListView list = faq.findViewById(R.id.fp);
        // More than three children must be laid out, so that child indexes 0 to 4 all exist once
        // one answer row is added.
        assertTrue(waitFor(() -> list.getChildCount() > 3, 5000));
        assertEquals(questions.length, list.getExpandableListAdapter().getGroupCount());
        assertEquals(questions[0], text(list.getChildAt(0)));
        assertEquals(questions[2], text(list.getChildAt(2)));

        // tap the third question: its answer opens right under it
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        // With group 2 expanded, its answer row becomes child 3 and pushes question 3 down to
        // child 4.
        assertTrue(waitFor(() -> list.isGroupExpanded(2) && answers[2].equals(text(list.getChildAt(3))), 5000));
        assertEquals(questions[3], text(list.getChildAt(4)));
    }

    // Google sign-in needs a signed-out install of its own (a sign-in lasts for the JVM); nothing else here signs in
    @Test
    public void googleSignInAnsweredWithAnAccountSignsIn() throws Exception {
        MainActivity main = mainScreen();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_account);
        LoginActivity login = next(main);
        login.findViewById(R.id.g4).performClick();
        // answer returns the request it replied to, so one call supplies the reply carrying the
        // e-mail and ID token and also gives the request whose action is checked below.
        ShadowActivity.IntentForResult request = answer(login, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_EMAIL, "dan@example.com").putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "google-id-token"));
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());

        assertTrue(waitFor(login::isFinishing, 10000));
        assertEquals(main.getString(R.string.hf), ShadowToast.getTextOfLatestToast());
        assertEquals("dan@example.com", UserSessionStore.INSTANCE.getUserProfile().account);
        // The token's default is empty, so a non-empty value shows that sign-in stored one.
        assertFalse(Prefs.get("cfg.token", "").isEmpty());
        assertTrue(main.isSignedIn());
    }

    private static void send(FeedbackActivity feedback, String email, String message) {
        ((TextView) feedback.findViewById(R.id.ff)).setText(email);
        ((TextView) feedback.findViewById(R.id.fs)).setText(message);
        feedback.findViewById(R.id.lq).performClick();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.fq)).getText().toString();
    }
}
