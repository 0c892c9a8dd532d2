/*
 * Shows the screen-light layout full screen, so its colour fills the display.
 */
package com.example.zt.light;

import android.os.Bundle;
import android.view.WindowManager;

import com.act.flashlight.R;

import unnamed.BaseActivity;

/**
 * A screen light: the whole screen is one light colour.
 */
public class Color extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for as long as this window is shown, leaving only the colour.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_color);
    }
}
