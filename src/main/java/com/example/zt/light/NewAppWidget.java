/*
 * Home-screen widget whose single button toggles the flashlight. onUpdate binds the button to a
 * "click" broadcast aimed back at this provider. onReceive then releases the shared camera if one
 * is held, or opens it in steady mode. It also updates getCamera and the mode keys, so
 * MainActivity and PowerBroadcast see the same state.
 */
package com.example.zt.light;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;
import android.widget.RemoteViews;

import com.act.flashlight.R;

import java.util.ArrayList;

import unnamed.FlashHelper;
import unnamed.Prefs;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {

    /**
     * The camera the app currently holds, shared with MainActivity and PowerBroadcast; null means
     * none is open. Being static, it starts null in a new process even when getCamera says the
     * flash is on.
     */
    public static Camera camera;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ComponentName componentName = new ComponentName(context, NewAppWidget.class);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
        views.setOnClickPendingIntent(R.id.button3, createPendingIntent(context, "click"));
        appWidgetManager.updateAppWidget(componentName, views);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {

    }

    protected PendingIntent createPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, this.getClass());
        intent.setAction(action);
        // Request code 0 and the same intent each time, so FLAG_UPDATE_CURRENT hands back one
        // PendingIntent per action instead of adding another.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("click".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            // updateAppWidget below replaces the widget's whole RemoteViews, so the click binding
            // has to be set again.
            views.setOnClickPendingIntent(R.id.button3, createPendingIntent(context, "click"));
            ComponentName componentName = new ComponentName(context, NewAppWidget.class);
            try {
                // Releasing here also ends a blink thread in MainActivity, which fails at its next
                // call on the released camera. If Camera.open throws, the exception is only
                // logged, and getCamera keeps its old value because it is written after the open.
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    FlashHelper.stopPreview(camera);
                    FlashHelper.release(camera);
                    camera = null;
                    Prefs.putBoolean(context, "getCamera", false);
                } else {
                    camera = Camera.open();
                    Prefs.putBoolean(context, "getCamera", true);
                    FlashHelper.turnOn(camera);
                    selectMode("normal",context);
                }
            } catch (Exception ex) {
                Log.d("ff", ex.toString());
            }
            appWidgetManager.updateAppWidget(componentName, views);
        }
    }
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
