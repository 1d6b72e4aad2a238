/*
 * Requests the "signin" path through Prefs.request and also handles sign-up results. On status 1
 * it checks the session, copies account, id and time into the stored user profile, posts the
 * profile on RxBus and saves the token. Each outcome ends in view.onSignInResult, with -1 for
 * errors. The view is null-checked because it may already be detached.
 */
package app.ui.auth;

import android.text.TextUtils;

import data.model.AccountCredentials;
import data.model.EmailSession;
import data.model.Session;
import com.dradatro.app.anyvpn.prefs.Prefs;
import event.bus.RxBus;
import com.dradatro.app.anyvpn.user.UserProfile;
import com.dradatro.app.anyvpn.user.UserSessionStore;
import app.vpn.model.SettingsStore;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AuthPresenter extends AuthBasePresenter<AuthView> {

    @Override
    public void signIn(int authType, String account, String credential) {
        if (null != view) {
            view.showLoading(true);
        }

        String path = "signin";
        AccountCredentials ac = new AccountCredentials(authType,account,credential);
        // The reply is moved to the main thread before the view is touched, and the disposable is
        // stored so that detachView cancels a pending request.
        subscriptions.add(Prefs.request(path, ac, Session.class).observeOn(AndroidSchedulers.mainThread()).subscribe((session) -> {
            if (session.status == 1) {
                if (TextUtils.isEmpty(session.account) || session.uid <= 0) {
                    // RxJava 2 routes an exception thrown in onNext to the error consumer. So a
                    // status-1 reply with an empty account or a uid of 0 reaches onSignInError,
                    // and the view gets -1 instead of 1.
                    throw new RuntimeException("signin return info fail!");
                }
                final UserProfile userProfile = UserSessionStore.INSTANCE.getUserProfile();
                userProfile.account = session.account;
                userProfile.id = session.uid;
                userProfile.time = session.time;
                UserSessionStore.INSTANCE.saveUserProfile(userProfile);
                RxBus.INSTANCE.post("login", userProfile);

                // save token
                SettingsStore.setCfgToken(session.token);
            }

            if (null != view) {
                view.onSignInResult(session.status);
            }
        }, this :: onSignInError));
    }

    public void onSignInError(Throwable error) throws Exception{
        error.printStackTrace();
        if (null != view) {
            view.onSignInResult(-1);
        }
    }

    public void onSignUpError(Throwable error) throws Exception{
        error.printStackTrace();
        if (null != view) {
            view.onSignInResult(-1);
        }
    }

    /**
     * Follows the sign-in success path but reads email as the account and posts on the "signup"
     * topic. A failed check throws out of this method.
     */
    public void onSignUpResult(EmailSession session) throws Exception{
        if (session.status == 1) {
            if (TextUtils.isEmpty(session.email) || session.uid <= 0) {
                throw new RuntimeException("sign up return info fail!");
            }
            final UserProfile userProfile = UserSessionStore.INSTANCE.getUserProfile();
            userProfile.account = session.email;
            userProfile.id = session.uid;
            userProfile.time = session.time;
            UserSessionStore.INSTANCE.saveUserProfile(userProfile);
            RxBus.INSTANCE.post("signup", userProfile);

            // save token
            SettingsStore.setCfgToken(session.token);
        }

        if (null != view) {
            view.onSignInResult(session.status);
        }
    }
}
