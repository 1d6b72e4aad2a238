// Stands in for Google Play services com.google.android.gms.auth.api.Auth (R8 name e.g.a.b.b.a.a_2):
// e_4 = GOOGLE_SIGN_IN_API, f = GoogleSignInApi.
package e.g.a.b.b.a;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class a_2 {

    /** GOOGLE_SIGN_IN_API */
    public static final Api<GoogleSignInOptions> e_4 = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    /** GoogleSignInApi */
    public static final e.g.a.b.b.a.g.c.e_2 f = new e.g.a.b.b.a.g.c.e_2();

    private a_2() {
    }
}
