// Stand-in for the Facebook ad service, which can't be had here: no ad network, no connection.
package com.facebook.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
