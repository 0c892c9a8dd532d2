/*
 * Turns the flash on or off when two screen on/off events arrive within 700 ms, as from a quick
 * double press of the power button. After boot it restarts PowerServiceUpdate when the doubleClick
 * setting is on. Each screen event stores its time under save in IntPrefs, and the next event
 * compares against it. getCamera decides whether the double event turns the light off or on. The
 * receiver shares NewAppWidget.camera and the getCamera and mode keys with MainActivity and the
 * widget.
 */
package com.example.zt.light;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.util.Log;

import java.util.ArrayList;

import unnamed.FlashHelper;
import unnamed.IntPrefs;
import unnamed.Prefs;

public class PowerBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A boot broadcast matches neither screen action below, so it only restarts the service.
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){

            if(Prefs.getBoolean(context,"doubleClick",false)){
                Intent service = new Intent(context, PowerServiceUpdate.class);
                context.startService(service);
            }
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            // Casting to int keeps only the low 32 bits, but the int subtraction below wraps the
            // same way, so gaps stay right. Example: saved is 2147483000 and, 200 ms later, now is
            // -2147484096; now minus saved wraps back to 200.
            int now = (int) System.currentTimeMillis();
            if(Prefs.getBoolean(context,"getCamera",false)){
                // Within 700 ms of the previous screen event: vibrate for 100 ms, then turn the
                // flash off and release the camera. After a restart the flag can be set while no
                // camera is held.
                if (now - IntPrefs.getInt(context, "save") <= 700) {
                    Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    Prefs.putBoolean(context, "getCamera", false);
                    if (NewAppWidget.camera != null) {
                        Camera.Parameters parameters = NewAppWidget.camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        NewAppWidget.camera.setParameters(parameters);
                        NewAppWidget.camera.stopPreview();
                        NewAppWidget.camera.release();
                    }
                    NewAppWidget.camera = null;

                }
            }
            else{
                // Same timing check, but this branch opens the camera and lights it in steady
                // mode. A camera that another app holds can't be opened, and the flash stays off.
                if (now - IntPrefs.getInt(context, "save") <= 700) {
                    Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    try {
                        NewAppWidget.camera = Camera.open();
                        FlashHelper.turnOn(NewAppWidget.camera);
                        Prefs.putBoolean(context, "getCamera", true);
                        selectMode("normal",context);
                    } catch (Exception ex) {
                        Log.d("ff", ex.toString());
                    }
                }
            }
            // Saved on every screen-off, whichever branch ran, so a third quick event compares
            // with the second. Events at 0, 300 and 600 ms turn the flash on at 300 and off again
            // at 600.
            IntPrefs.putInt(context,"save",now);
        }
        // Mirrors the screen-off handling and shares the save key with it, so a screen-off
        // followed by a screen-on within 700 ms also counts as a double event.
        if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

            int now = (int) System.currentTimeMillis();
            if(Prefs.getBoolean(context,"getCamera",false)){
                if (now - IntPrefs.getInt(context, "save") <= 700) {
                    Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    Prefs.putBoolean(context, "getCamera", false);
                    if (NewAppWidget.camera != null) {
                        Camera.Parameters parameters = NewAppWidget.camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        NewAppWidget.camera.setParameters(parameters);
                        NewAppWidget.camera.stopPreview();
                        NewAppWidget.camera.release();
                    }
                    NewAppWidget.camera = null;

                }
            }
            else{
                if (now - IntPrefs.getInt(context, "save") <= 700) {
                    Vibrator vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                    try {
                        NewAppWidget.camera = Camera.open();
                        FlashHelper.turnOn(NewAppWidget.camera);
                        Prefs.putBoolean(context, "getCamera", true);
                        selectMode("normal",context);
                    } catch (Exception ex) {
                        Log.d("ff", ex.toString());
                    }
                }
            }
            IntPrefs.putInt(context,"save",now);
        }

    }
    /**
     * Same as MainActivity.selectMode. Turning the flash on here records steady mode, so
     * MainActivity restores the normal button.
     */
    private void selectMode(String mode,Context context) {
        ArrayList<String> otherModes = new ArrayList<>();
        otherModes.add("normal");
        otherModes.add("sos");
        otherModes.add("fast1");
        otherModes.add("fast2");
        otherModes.remove(mode);
        Prefs.putBoolean(context, mode, true);
        for (int i = 0; i < otherModes.size(); i++) {
            Prefs.putBoolean(context, otherModes.get(i), false);
        }
    }
}
