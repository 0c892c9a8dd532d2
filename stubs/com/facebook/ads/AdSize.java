// Stand-in for the Facebook ad service, which can't be had here: no ad network, no connection.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
