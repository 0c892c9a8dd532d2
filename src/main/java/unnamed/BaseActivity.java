package unnamed;

import android.app.Activity;

/**
 * The app's screens: an Activity whose action bar is reached through getSupportBar().
 */
public class BaseActivity extends Activity {

    public SupportBar getSupportBar() {
        return new SupportBar();
    }

    public class SupportBar {
        public void setHomeAsUpEnabled(boolean enabled) {
            getActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }
}
