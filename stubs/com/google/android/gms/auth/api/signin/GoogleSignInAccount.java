// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInAccount with the
// obfuscated getters the app calls: x() = getPhotoUrl(), w() = getDisplayName(), s() = getIdToken(),
// r() = getEmail() (the app passes s() as the token and r() as the e-mail).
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

    /** getPhotoUrl() */
    public Uri x() {
        return photoUrl;
    }

    /** getDisplayName() */
    public String w() {
        return displayName;
    }

    /** getIdToken() */
    public String s() {
        return idToken;
    }

    /** getEmail() */
    public String r() {
        return email;
    }
}
