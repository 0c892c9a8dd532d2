/*
 * Tests the main screen, the setting screen and the screen light against a camera shadow that
 * behaves like a device's: it can be made busy so open throws, and it refuses getParameters once
 * released. Assertions read state through NewAppWidget's static camera and the shared preferences,
 * so a new activity built by main() sees what earlier steps stored. The helpers are static so
 * BroadcastsTest checks the same lit, off and one-mode conditions, and freeCamera runs after every
 * test to release a lit camera and clear the busy flag.
 */
package com.example.zt.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.act.flashlight.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.DeviceCamera.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The camera as a phone has it: busy while another app holds it, unusable once released. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static, so it must be set before the code under test opens the camera and reset
         * afterward by freeCamera.
         */
        static boolean busy;

        @Implementation
        protected static Camera open() {
            if (busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open();
        }

        @Override
        @Implementation
        protected Camera.Parameters getParameters() {
            // Turns use of a released camera into a failure, as a device would report it.
            if (isReleased()) {
                throw new RuntimeException("Camera is being used after Camera.release() was called");
            }
            return super.getParameters();
        }
    }

    @After
    public void dropCamera() {
        freeCamera();
    }

    /** Releases what a test left lit, which ends its blink thread, and frees the camera. */
    static void freeCamera() {
        if (NewAppWidget.camera != null) {
            NewAppWidget.camera.release();
        }
        NewAppWidget.camera = null;
        DeviceCamera.busy = false;
    }

    private MainActivity main() {
        // setup runs create, start and resume, and each call builds a new activity, while the
        // preferences carry over between calls.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The camera that the last start opened, which must be a new one. */
    private static Camera newCamera(Camera other) {
        // Compares identity, so a mode change that reused the old camera fails; passing null only
        // asks that some camera is open.
        assertTrue(NewAppWidget.camera != null && NewAppWidget.camera != other);
        return NewAppWidget.camera;
    }

    static void assertLit(Camera camera) {
        // A lit light needs both the torch mode and a running preview; either alone fails.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    /** The flash is off: the camera released, the shared field cleared and getCamera false. */
    static void assertOff(Camera camera) {
        assertTrue(shadowOf(camera).isReleased());
        assertNull(NewAppWidget.camera);
        assertFalse(Prefs.getBoolean(RuntimeEnvironment.getApplication(), "getCamera", true));
    }

    static void assertOnlyMode(String mode) {
        for (String key : new String[] {"normal", "sos", "fast1", "fast2"}) {
            // Each key must be true only for the given mode; an unset key reads false, and the key
            // names the failing assert.
            assertEquals(key, key.equals(mode), Prefs.getBoolean(RuntimeEnvironment.getApplication(), key, false));
        }
    }

    @Test
    public void mainScreenRestoresModeAndFlashFromPrefs() {
        MainActivity first = main();
        // With empty preferences the first radio button is checked and the flash toggle is off.
        assertTrue(((RadioButton) first.findViewById(R.id.radioButton)).isChecked());
        assertFalse(((ToggleButton) first.findViewById(R.id.toggleButton2)).isChecked());
        assertTrue((first.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Prefs.putBoolean(app, "normal", false);
        Prefs.putBoolean(app, "fast2", true);
        // Stored before the second screen is built, so it restores with radioButton4 checked and
        // the toggle checked.
        Prefs.putBoolean(app, "getCamera", true);
        MainActivity again = main();
        assertTrue(((RadioButton) again.findViewById(R.id.radioButton4)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.radioButton)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.toggleButton2)).isChecked());
        assertNull("restoring the toggle starts no flash", NewAppWidget.camera);

        // The process restarted, so no camera is held: turning off or changing mode still works.
        ((ToggleButton) again.findViewById(R.id.toggleButton2)).performClick();
        // Turning off with no camera held still clears the flag.
        assertFalse(Prefs.getBoolean(app, "getCamera", true));
        // With the flag true again, choosing a mode on a new screen is expected to open and light
        // a camera.
        Prefs.putBoolean(app, "getCamera", true);
        ((RadioButton) main().findViewById(R.id.radioButton)).performClick();
        assertLit(NewAppWidget.camera);
    }

    @Test
    public void steadyFlashTurnsOnAndOff() {
        ToggleButton toggle = main().findViewById(R.id.toggleButton2);
        toggle.performClick();
        Camera camera = NewAppWidget.camera;
        assertLit(camera);
        assertTrue(Prefs.getBoolean(app, "getCamera", false));

        toggle.performClick();
        assertOff(camera);
    }

    @Test
    public void blinkModeStartsAndStopsWithTheToggle() {
        MainActivity activity = main();
        ((RadioButton) activity.findViewById(R.id.radioButton3)).performClick();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton2);
        toggle.performClick();
        // Only checks that some camera is open, since no earlier camera exists.
        Camera camera = newCamera(null);
        assertTrue(Prefs.getBoolean(app, "getCamera", false));

        toggle.performClick();
        assertOff(camera);
    }

    @Test
    public void modeChangeKeepsOneModeAndRestartsALitLight() throws InterruptedException {
        MainActivity activity = main();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton2);
        toggle.performClick();
        Camera steady = NewAppWidget.camera;

        ((RadioButton) activity.findViewById(R.id.radioButton2)).performClick();
        assertOnlyMode("sos");
        // Changing mode while lit releases the steady camera and opens a new one.
        assertTrue(shadowOf(steady).isReleased());
        Camera sos = newCamera(steady);

        // Blink to blink, then steady: the old loops end and leave the new light alone.
        ((RadioButton) activity.findViewById(R.id.radioButton4)).performClick();
        newCamera(sos);
        ((RadioButton) activity.findViewById(R.id.radioButton)).performClick();
        Camera lit = NewAppWidget.camera;
        // About one second of checks, ten milliseconds apart, so a blink thread still running from
        // the earlier modes would be caught switching the torch off.
        for (int i = 0; i < 100; i++) {
            assertLit(lit);
            Thread.sleep(10);
        }
        toggle.performClick();
    }

    @Test
    public void busyCameraTurnsTheToggleBackOff() {
        // Set before the screen is built so every open attempt in this test throws.
        DeviceCamera.busy = true;
        MainActivity activity = main();
        ToggleButton toggle = activity.findViewById(R.id.toggleButton2);
        toggle.performClick();
        // A failed open must flip the toggle back, first in steady mode, then in a blink mode.
        assertFalse(toggle.isChecked());
        ((RadioButton) activity.findViewById(R.id.radioButton3)).performClick();
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertFalse(Prefs.getBoolean(app, "getCamera", false));
    }

    @Test
    public void colourButtonOpensTheScreenLight() {
        main().findViewById(R.id.button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Color.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, as the system would launch it.
        Color color = Robolectric.buildActivity(Color.class, next).setup().get();
        // Child 0 of the content frame is the root of the set layout, whose background is checked
        // against the colour resource.
        View screen = ((ViewGroup) color.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getColor(R.color.screen_light), ((ColorDrawable) screen.getBackground()).getColor());
    }

    @Test
    public void settingButtonOpensSetting() {
        main().findViewById(R.id.button2).performClick();
        assertEquals(Setting.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingToggleRunsTheServiceAndHomeClosesTheScreen() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        ToggleButton toggle = setting.findViewById(R.id.toggleButton3);
        toggle.performClick();
        // Checking the toggle starts the service and stores doubleClick, which the boot test in
        // BroadcastsTest shows is read at boot.
        assertEquals(PowerServiceUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(Prefs.getBoolean(app, "doubleClick", false));
        toggle.performClick();
        assertEquals(PowerServiceUpdate.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(Prefs.getBoolean(app, "doubleClick", true));

        // Home-as-up must be enabled on the action bar, and the home item must finish the screen.
        assertTrue((setting.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(setting).clickMenuItem(android.R.id.home);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void failedBannerGivesWayToTheStartAppBanner() {
        MainActivity activity = main();
        // The ad view's loadAd reports an error at once, so the test expects that view gone and
        // the other banner shown on both screens.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.startAppBannerMain).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0).getVisibility());
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.startAppBannerSetting).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) setting.findViewById(R.id.adViewContainerSetting)).getChildAt(0).getVisibility());
    }
}
