// Stand-in for the StartApp ad service, which can't be had here: it takes its calls and shows nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void showAd() {
    }

    public void loadAd() {
    }

    public void onResume() {
    }
}
