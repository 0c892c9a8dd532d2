// Stand-in for the Facebook ad service, which can't be had here: no ad network, no connection.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** There is no ad network here, so every load fails. */
    public void loadAd() {
        listener.onError(this, new AdError("no ad network here"));
    }
}
