// Stand-in for the StartApp ad service, which can't be had here: it takes its calls and shows nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
