/*
 * Contract for a sign-in provider: launch its flow, then receive the activity result it produces.
 */
package app.signin;

import android.content.Intent;

public interface SignInListener {

    void startSignIn();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
