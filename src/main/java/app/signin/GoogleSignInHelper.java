/*
 * Sets up Google sign-in and hands the result to the login screen's presenter. initialize must run
 * first: it stores the activity and callback, builds sign-in options that ask for an ID token for
 * the web client id plus the profile and email scopes, and builds a GoogleApiClient tied to the
 * activity. startSignIn launches the sign-in intent with request code 37120. onActivityResult
 * decodes a result with that code and, on success, passes the ID token and email on. All state is
 * held on the shared instance, so a later successful initialize replaces the activity and client.
 */
package app.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.any.vpn.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.dradatro.app.anyvpn.ui.user.LoginActivity;

import app.ui.auth.AuthBasePresenter;

public final class GoogleSignInHelper implements SignInListener {

    public static GoogleSignInHelper instance = new GoogleSignInHelper();

    public androidx.fragment.app.FragmentActivity activity;
    public GoogleApiClient googleApiClient;

    /**
     * Replaced only when initialize gets a non-null argument, so passing null keeps the earlier
     * callback.
     */
    public SignInResultCallback callback;

    public void initialize(Context context, SignInResultCallback signCallback) {
        // Any failure in here is caught and printed. Fields set before the failure stay set, and
        // googleApiClient keeps its earlier value.
        try {
            activity = (androidx.fragment.app.FragmentActivity) context;
            if (signCallback != null) {
                callback = signCallback;
            }
            GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            gsoBuilder.requestId();
            String clientId = activity.getString(R.string.default_web_client_id);
            // Request an ID token for the web client id
            gsoBuilder.mIdTokenRequested = true;
            // Throws if the client id is empty or if a different server client id is already on
            // the builder; the catch below then ends initialize.
            Preconditions.checkNotEmpty(clientId);
            String existingClientId = gsoBuilder.mServerClientId;
            Preconditions.checkArgument(existingClientId == null || existingClientId.equals(clientId), "two different server client ids provided");
            gsoBuilder.mServerClientId = clientId;
            gsoBuilder.mScopes.add(GoogleSignInOptions.SCOPE_PROFILE);
            gsoBuilder.mScopes.add(GoogleSignInOptions.SCOPE_EMAIL);
            GoogleSignInOptions gso = gsoBuilder.build();
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
            GoogleConnectionFailListener failListener = new GoogleConnectionFailListener(this);
            LifecycleActivity lifecycleActivity = new LifecycleActivity(activity);
            Preconditions.checkArgument(true, "clientId must be non-negative");
            builder.mClientId = 0;
            builder.mUnresolvedConnectionFailedListener = failListener;
            builder.mLifecycleActivity = lifecycleActivity;
            builder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
            googleApiClient = builder.build();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 37120 is the request code of the Google sign-in intent
        if (requestCode == 37120) {
            // resultCode is never checked; success is judged only from the status decoded out of
            // data.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.mStatus.isSuccess()) {
                GoogleSignInAccount account = result.mSignInAccount;

                Uri avatarUri = account.getPhotoUrl();

                // The callback must be a LoginActivity.SignInCallback whose outer presenter is an
                // AuthBasePresenter, or these casts throw ClassCastException.
                if (callback != null) {
                    account.getDisplayName();
                    String idToken = account.getIdToken();
                    String email = account.getEmail();
                    String.valueOf(avatarUri);

                    ((AuthBasePresenter) ((LoginActivity.SignInCallback) callback).outer.getPresenter())
                            .signIn(2, idToken, email);
                }
            }
        }
    }

    @Override
    public void startSignIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, 37120);
    }
}
