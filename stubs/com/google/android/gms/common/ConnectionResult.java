// Stands in for Google Play services com.google.android.gms.common.ConnectionResult: the error code and
// message of a failed connection.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int statusCode;
    private final String message;

    public ConnectionResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return message;
    }
}
