package unnamed;

import android.content.Context;

/**
 * Int values in the same preferences as Prefs; an unset key reads as 0.
 */
public class IntPrefs {

    public static int getInt(Context context, String key) {
        return Prefs.preferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        Prefs.preferences(context).edit().putInt(key, value).apply();
    }
}
