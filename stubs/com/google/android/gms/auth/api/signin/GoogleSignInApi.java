// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInApi, the
// Auth.GoogleSignInApi entry point, as one class doing the work: getSignInIntent(client) is a plain Intent
// with the sign-in action; getSignInResultFromIntent(intent): the result intent carries the account in its extras
// (EXTRA_EMAIL and EXTRA_ID_TOKEN both set: signed in; optional EXTRA_DISPLAY_NAME, EXTRA_PHOTO_URL, whose
// absence gives no photo address, as for an account without a photo),
// anything else (no intent, no extras) is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    public static final int SIGN_IN_CANCELLED = 12501;

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(idToken)) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(email, idToken,
                data.getStringExtra(EXTRA_DISPLAY_NAME), photoUrl == null ? null : Uri.parse(photoUrl));
        return new GoogleSignInResult(account, new Status(Status.SUCCESS));
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }
}
