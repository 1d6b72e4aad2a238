// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInResult: the status
// of the sign-in and the signed-in account, or null.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

    public final Status mStatus;
    public final GoogleSignInAccount mSignInAccount;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.mSignInAccount = account;
        this.mStatus = status;
    }
}
