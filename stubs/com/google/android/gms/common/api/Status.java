// Stands in for Google Play services com.google.android.gms.common.api.Status (the type of
// GoogleSignInResult's field b); u() is isSuccess().
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    /** isSuccess() */
    public boolean u() {
        return statusCode <= SUCCESS;
    }
}
