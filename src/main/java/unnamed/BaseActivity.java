package unnamed;

import android.app.Activity;

/**
 * The app's screens: a plain Activity with the theme's action bar.
 */
public class BaseActivity extends Activity {
}
