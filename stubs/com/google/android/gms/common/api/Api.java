// Stands in for Google Play services com.google.android.gms.common.api.Api: a named API a client is built
// with, taking options of type O.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
