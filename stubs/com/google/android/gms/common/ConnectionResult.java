// Stands in for Google Play services com.google.android.gms.common.ConnectionResult, with the obfuscated
// getters the app calls: q() = getErrorCode(), r() = getErrorMessage().
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int statusCode;
    private final String message;

    public ConnectionResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /** getErrorCode() */
    public int q() {
        return statusCode;
    }

    /** getErrorMessage() */
    public String r() {
        return message;
    }
}
