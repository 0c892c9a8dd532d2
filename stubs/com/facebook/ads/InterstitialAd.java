// Stand-in for the Facebook ad service, which can't be had here: no ad network, no connection.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** There is no ad network here, so every load fails. */
    public void loadAd() {
        listener.onError(this, new AdError("no ad network here"));
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
