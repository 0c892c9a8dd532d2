package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file, which the screens, the widget and the receiver share.
 */
public class Prefs {

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
