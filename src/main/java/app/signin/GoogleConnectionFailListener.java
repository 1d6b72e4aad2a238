/*
 * Listener that GoogleSignInHelper attaches to its GoogleApiClient for connection failures;
 * onConnectionFailed reads the result's error code and message and returns.
 */
package app.signin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleConnectionFailListener implements GoogleApiClient.OnConnectionFailedListener {
    public GoogleConnectionFailListener(GoogleSignInHelper googleSignInHelper) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connectionResult.getErrorCode();
        connectionResult.getErrorMessage();
    }
}
