/*
 * Routes sign-in through one shared instance. initialize sets up the Google helper.
 * selectGoogleSignIn makes that helper the active listener and starts it. startSignIn and
 * onActivityResult pass calls on to the active listener and do nothing while none is selected.
 */
package app.signin;

import android.content.Context;
import android.content.Intent;

public final class SignInManager implements SignInListener {
    public static final SignInManager instance = new SignInManager();

    public SignInListener listener;

    public void initialize(Context context, SignInResultCallback callback, Object o) {
        GoogleSignInHelper.instance.initialize(context, callback);
    }

    public void selectGoogleSignIn(int position) {
        listener = GoogleSignInHelper.instance;
        startSignIn();
    }

    @Override
    public void startSignIn() {
        if (listener == null) {
            return;
        }
        listener.startSignIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        listener.onActivityResult(requestCode, resultCode, data);
    }
}
