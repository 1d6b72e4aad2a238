// Stands in for Google Play services' GoogleSignInApi implementation (R8 name e.g.a.b.b.a.g.c.e_2):
// a(client) = getSignInIntent(client), a plain Intent with the sign-in action; a(intent) =
// getSignInResultFromIntent(intent): the result intent carries the account in its extras
// (EXTRA_EMAIL and EXTRA_ID_TOKEN both set: signed in; optional EXTRA_DISPLAY_NAME, EXTRA_PHOTO_URL, whose
// absence gives no photo address, as for an account without a photo),
// anything else (no intent, no extras) is a cancelled sign-in.
package e.g.a.b.b.a.g.c;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import e.g.a.b.b.a.g.b_2;

public class e_2 {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    /** GoogleSignInStatusCodes.SIGN_IN_CANCELLED */
    public static final int SIGN_IN_CANCELLED = 12501;

    /** getSignInResultFromIntent(data) */
    public b_2 a(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(idToken)) {
            return new b_2(null, new Status(SIGN_IN_CANCELLED));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(email, idToken,
                data.getStringExtra(EXTRA_DISPLAY_NAME), photoUrl == null ? null : Uri.parse(photoUrl));
        return new b_2(account, new Status(Status.SUCCESS));
    }

    /** getSignInIntent(client) */
    public Intent a(e.g.a.b.d.i.c_2 client) {
        return new Intent(ACTION_SIGN_IN);
    }
}
