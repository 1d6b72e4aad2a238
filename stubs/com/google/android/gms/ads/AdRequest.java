// Stands in for Google Mobile Ads (pre-v20) com.google.android.gms.ads.AdRequest: the request an ad load
// is given (optionally with the user's location) and the load error codes.
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Location location;

    private AdRequest(Builder builder) {
        this.location = builder.location;
    }

    public static final class Builder {

        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
