// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInResult (R8 name
// e.g.a.b.b.a.g.b_2): field b = the status (b.u() = isSuccess()), field c = the signed-in account or null.
package e.g.a.b.b.a.g;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {

    public final Status b;
    public final GoogleSignInAccount c;

    public b_2(GoogleSignInAccount account, Status status) {
        this.c = account;
        this.b = status;
    }
}
