// Stand-in for Google Play services, which can't be had here: names an API (with its options
// type) that a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
