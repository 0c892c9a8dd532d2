// Stand-in for the app's ad set-up call, part of the ad service that can't be had here: it takes
// its call and does nothing.
package unnamed;

import android.app.Activity;

public class AppSetup {
    public interface Listener {
    }

    public static void init(Activity activity, boolean first, boolean second, String category,
            int count, Listener listener) {
    }
}
