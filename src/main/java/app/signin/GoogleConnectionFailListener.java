package app.signin;

import com.google.android.gms.common.ConnectionResult;

public class GoogleConnectionFailListener implements e.g.a.b.d.i.c_2.c_3 {
    public GoogleConnectionFailListener(GoogleSignInHelper googleSignInHelper) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        connectionResult.q();
        connectionResult.r();
    }
}
