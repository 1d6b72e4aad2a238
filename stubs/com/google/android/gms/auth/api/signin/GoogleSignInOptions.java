// Stands in for Google Play services com.google.android.gms.auth.api.signin.GoogleSignInOptions: DEFAULT_SIGN_IN,
// the profile, e-mail and OpenID scopes, and a Builder whose scopes, ID-token request and server client id
// the app sets directly.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final Scope SCOPE_PROFILE = new Scope("profile");
    public static final Scope SCOPE_EMAIL = new Scope("email");
    private static final Scope SCOPE_OPEN_ID = new Scope("openid");
    /** requestId() and requestProfile() */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN;

    static {
        Set<Scope> scopes = new HashSet<>();
        scopes.add(SCOPE_OPEN_ID);
        scopes.add(SCOPE_PROFILE);
        DEFAULT_SIGN_IN = new GoogleSignInOptions(scopes, false, null);
    }

    private final Set<Scope> scopes;
    private final boolean idTokenRequested;
    private final String serverClientId;

    private GoogleSignInOptions(Set<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = scopes;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {

        public Set<Scope> mScopes;
        public boolean mIdTokenRequested;
        public String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            this.mScopes = new HashSet<>(options.scopes);
            this.mIdTokenRequested = options.idTokenRequested;
            this.mServerClientId = options.serverClientId;
        }

        public Builder requestId() {
            mScopes.add(SCOPE_OPEN_ID);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<>(mScopes), mIdTokenRequested, mServerClientId);
        }
    }
}
