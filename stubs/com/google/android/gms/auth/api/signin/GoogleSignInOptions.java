// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInOptions under the
// obfuscated names the app uses: q = DEFAULT_SIGN_IN, l = SCOPE_PROFILE, m = SCOPE_EMAIL; Builder is a_2
// with fields a (scopes), d (idTokenRequested), e (serverClientId), b() = requestId(), a() = build().
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {

    /** SCOPE_PROFILE */
    public static final Scope l = new Scope("profile");
    /** SCOPE_EMAIL */
    public static final Scope m = new Scope("email");
    /** SCOPE_OPEN_ID */
    private static final Scope OPEN_ID = new Scope("openid");
    /** DEFAULT_SIGN_IN: requestId() and requestProfile() */
    public static final GoogleSignInOptions q;

    static {
        Set<Scope> scopes = new HashSet<>();
        scopes.add(OPEN_ID);
        scopes.add(l);
        q = new GoogleSignInOptions(scopes, false, null);
    }

    private final Set<Scope> scopes;
    private final boolean idTokenRequested;
    private final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = scopes;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }

    /** GoogleSignInOptions.Builder */
    public static final class a_2 {

        /** scopes */
        public Set<Scope> a;
        /** idTokenRequested */
        public boolean d;
        /** serverClientId */
        public String e;

        public a_2(GoogleSignInOptions options) {
            this.a = new HashSet<>(options.scopes);
            this.d = options.idTokenRequested;
            this.e = options.serverClientId;
        }

        /** requestId() */
        public a_2 b() {
            a.add(OPEN_ID);
            return this;
        }

        /** build() */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(new HashSet<>(a), d, e);
        }
    }
}
