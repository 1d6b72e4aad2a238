// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInAccount: the
// signed-in account's e-mail, ID token, display name and photo address.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String email;
    private final String idToken;
    private final String displayName;
    private final Uri photoUrl;

    public GoogleSignInAccount(String email, String idToken, String displayName, Uri photoUrl) {
        this.email = email;
        this.idToken = idToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
