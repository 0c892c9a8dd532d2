package unnamed;

public class AdConfig {
    /** A placeholder, as are the Facebook placement ids in the screens. */
    public static final String START_APP_ID = "YOUR_START_APP_ID";
}
