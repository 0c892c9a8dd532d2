/*
 * Sends real broadcasts to the power-button service, the boot receiver and the home-screen widget,
 * then checks the flash state they leave in NewAppWidget's static camera and in the getCamera and
 * mode preferences. Each test drains the main looper after sending, and the shared camera shadow
 * is reset after each test.
 */
package com.example.zt.light;

import static com.example.zt.light.ScreensTest.assertLit;
import static com.example.zt.light.ScreensTest.assertOff;
import static com.example.zt.light.ScreensTest.assertOnlyMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;

import com.act.flashlight.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.IntPrefs;
import unnamed.Prefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensTest.DeviceCamera.class)
public class BroadcastsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dropCamera() {
        // The camera field and the busy flag are static, so without this a lit camera or a busy
        // camera would carry into the next test.
        ScreensTest.freeCamera();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doublePressOfPowerTogglesTheFlashWhileTheServiceRuns() {
        ServiceController<PowerServiceUpdate> service = Robolectric.buildService(PowerServiceUpdate.class).create();
        // A last press five seconds back makes the next screen-off a lone press; the cast keeps
        // only the low 32 bits, as an int preference holds, and 5000 is taken off after the cast.
        IntPrefs.putInt(app, "save", (int) System.currentTimeMillis() - 5000);
        send(Intent.ACTION_SCREEN_OFF);
        assertNull("a lone press leaves the flash off", NewAppWidget.camera);

        send(Intent.ACTION_SCREEN_ON);
        Camera camera = NewAppWidget.camera;
        assertLit(camera);
        assertTrue(Prefs.getBoolean(app, "getCamera", false));
        assertOnlyMode("normal");
        // The test expects a 100 ms vibration once the double press lights the flash.
        assertEquals(100, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        send(Intent.ACTION_SCREEN_OFF);
        assertOff(camera);

        service.destroy();
        send(Intent.ACTION_SCREEN_ON);
        send(Intent.ACTION_SCREEN_OFF);
        assertNull("no events reach the receiver once the service is gone", NewAppWidget.camera);
    }

    @Test
    public void doublePressWithNoCameraHeldOrABusyCameraLeavesTheFlashOff() {
        Robolectric.buildService(PowerServiceUpdate.class).create();
        // A press time of now makes the following screen-off and screen-on a double press.
        IntPrefs.putInt(app, "save", (int) System.currentTimeMillis());
        // getCamera is still true from before a restart, but this process holds no camera.
        Prefs.putBoolean(app, "getCamera", true);
        send(Intent.ACTION_SCREEN_OFF);
        // Set again after the screen-off, so the screen-on meets a true flag while no camera is
        // open; the receiver is expected to clear it.
        Prefs.putBoolean(app, "getCamera", true);
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(Prefs.getBoolean(app, "getCamera", true));

        // Opening the camera now throws, and the double press must end with no camera and the flag
        // false.
        ScreensTest.DeviceCamera.busy = true;
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_ON);
        assertNull(NewAppWidget.camera);
        assertFalse(Prefs.getBoolean(app, "getCamera", true));
    }

    @Test
    public void bootRestartsTheServiceOnlyWhenDoubleClickIsSet() {
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        Prefs.putBoolean(app, "doubleClick", true);
        send(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(PowerServiceUpdate.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void widgetTapsTurnTheFlashOnAndOff() throws PendingIntent.CanceledException {
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(NewAppWidget.class, R.layout.new_app_widget);
        PendingIntent click = PendingIntent.getBroadcast(app, 0,
                new Intent(app, NewAppWidget.class).setAction("click"), PendingIntent.FLAG_NO_CREATE);
        assertNotNull("the update wires the click broadcast", click);

        click.send();
        shadowOf(Looper.getMainLooper()).idle();
        Camera camera = NewAppWidget.camera;
        assertLit(camera);
        assertTrue(Prefs.getBoolean(app, "getCamera", false));
        assertOnlyMode("normal");

        click.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertOff(camera);
    }
}
