package app.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import b.x.w;

import com.app.any.vpn.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.dradatro.app.anyvpn.ui.user.LoginActivity;

import app.ui.auth.AuthBasePresenter;

public final class GoogleSignInHelper implements SignInListener {

    public static GoogleSignInHelper instance = new GoogleSignInHelper();

    public androidx.fragment.app.FragmentActivity activity;
    public e.g.a.b.d.i.c_2 googleApiClient;

    public SignInResultCallback callback;

    public void initialize(Context context, SignInResultCallback signCallback) {
        try {
            activity = (androidx.fragment.app.FragmentActivity) context;
            if (signCallback != null) {
                callback = signCallback;
            }
            GoogleSignInOptions.a_2 gsoBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.q);
            gsoBuilder.b();
            String clientId = activity.getString(R.string.default_web_client_id);
            // Request an ID token for the web client id
            gsoBuilder.d = true;
            w.b(clientId);
            String existingClientId = gsoBuilder.e;
            w.a(existingClientId == null || existingClientId.equals(clientId), "two different server client ids provided");
            gsoBuilder.e = clientId;
            gsoBuilder.a.add(GoogleSignInOptions.l);
            gsoBuilder.a.add(GoogleSignInOptions.m);
            GoogleSignInOptions gso = gsoBuilder.a();
            e.g.a.b.d.i.c_2.a_2 builder = new e.g.a.b.d.i.c_2.a_2(activity);
            GoogleConnectionFailListener failListener = new GoogleConnectionFailListener(this);
            LifecycleActivity lifecycleActivity = new LifecycleActivity(activity);
            w.a(true, "clientId must be non-negative");
            builder.l = 0;
            builder.m = failListener;
            builder.k = lifecycleActivity;
            builder.a(e.g.a.b.b.a.a_2.e_4, gso);
            googleApiClient = builder.a();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 37120 is the request code of the Google sign-in intent
        if (requestCode == 37120) {
            e.g.a.b.b.a.g.b_2 result = ((e.g.a.b.b.a.g.c.e_2) e.g.a.b.b.a.a_2.f).a(data);
            if (result.b.u()) {
                GoogleSignInAccount account = result.c;

                Uri avatarUri = account.x();

                if (callback != null) {
                    account.w();
                    String idToken = account.s();
                    String email = account.r();
                    String.valueOf(avatarUri);

                    ((AuthBasePresenter) ((LoginActivity.SignInCallback) callback).outer.getPresenter())
                            .signIn(2, idToken, email);
                }
            }
        }
    }

    @Override
    public void startSignIn() {
        Intent signInIntent = ((e.g.a.b.b.a.g.c.e_2) e.g.a.b.b.a.a_2.f).a(googleApiClient);
        activity.startActivityForResult(signInIntent, 37120);
    }
}
