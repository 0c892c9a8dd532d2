/*
 * Runs the flashlight's main screen. A toggle switches the camera flash on and off, and a radio
 * group picks steady light, an SOS blink pattern or one of two fast blink rates. The chosen mode
 * and the on state live in Prefs, which the widget and power-button receiver also write. The open
 * Camera lives in the static NewAppWidget.camera field that all three share, so whichever
 * component turns the light off releases it. Blink modes run on flashThread, which each start
 * method interrupts before opening the camera. onCreate also wires an AdView banner and an
 * interstitial, each with a StartApp ad as fallback when it fails.
 */
package com.example.zt.light;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.act.flashlight.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AppSetup;
import unnamed.BaseActivity;
import unnamed.FlashHelper;
import unnamed.Prefs;

public class MainActivity extends BaseActivity {
    RadioButton radioNormal, radioSos, radioFast1, radioFast2;
    private Button colorButton, settingButton;
    private ToggleButton flashToggle;
    private RadioGroup modeGroup;
    /**
     * Runs the current blink loop, if any; steady mode uses no thread. Each start method
     * interrupts it first, and so does the toggle's off path.
     */
    private Thread flashThread;
    private InterstitialAd interstitialAd;
    private Banner startAppBanner;
    private AdView adView;
    /**
     * Shown only when the AdView interstitial reports an error, and kept in step with the activity
     * through onResume.
     */
    private StartAppAd startAppAd = new StartAppAd(this);


    private void initViews(){
        radioNormal=findViewById(R.id.radioButton);
        radioSos=findViewById(R.id.radioButton2);
        radioFast1=findViewById(R.id.radioButton3);
        radioFast2=findViewById(R.id.radioButton4);
        // Restores the mode last saved by selectMode here, in the widget or in the receiver. With
        // no saved keys, only normal defaults to true. These checks run before the group listener
        // is set, so restoring neither restarts the flash nor rewrites Prefs.
        if(Prefs.getBoolean(MainActivity.this,"normal",true)){
            radioNormal.setChecked(true);
        }
        if(Prefs.getBoolean(MainActivity.this,"sos",false)){
            radioSos.setChecked(true);
        }
        if(Prefs.getBoolean(MainActivity.this,"fast1",false)){
            radioFast1.setChecked(true);
        }
        if(Prefs.getBoolean(MainActivity.this,"fast2",false)){
            radioFast2.setChecked(true);
        }
        modeGroup=findViewById(R.id.rg);
        // While the flash is on, switching mode releases the shared camera first, because the
        // start method's Camera.open can't open a camera that is still held. Releasing it also
        // makes a running blink thread fail at its next camera call. While the flash is off, only
        // the choice is saved. flashToggle is assigned below, which works because the listener
        // only runs on later user changes.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.radioButton:
                        if(flashToggle.isChecked()){
                            if (NewAppWidget.camera != null) {
                                NewAppWidget.camera.stopPreview();
                                NewAppWidget.camera.release();
                            }
                            NewAppWidget.camera=null;
                            turnOnFlash();
                        }
                        selectMode("normal");
                        break;
                    case R.id.radioButton2:
                        if(flashToggle.isChecked()){
                            if (NewAppWidget.camera != null) {
                                NewAppWidget.camera.stopPreview();
                                NewAppWidget.camera.release();
                            }
                            NewAppWidget.camera=null;
                            startSosFlash();
                        }
                        selectMode("sos");
                        break;
                    case R.id.radioButton3:
                        if(flashToggle.isChecked()){
                            if (NewAppWidget.camera != null) {
                                NewAppWidget.camera.stopPreview();
                                NewAppWidget.camera.release();
                            }
                            NewAppWidget.camera=null;
                            startFastFlash(200);
                        }
                        selectMode("fast1");
                        break;
                    case R.id.radioButton4:
                        if(flashToggle.isChecked()){
                            if (NewAppWidget.camera != null) {
                                NewAppWidget.camera.stopPreview();
                                NewAppWidget.camera.release();
                            }
                            NewAppWidget.camera=null;
                            // fast2 blinks faster than fast1: 80 ms lit per pass instead of 200.
                            startFastFlash(80);
                        }
                        selectMode("fast2");
                        break;
                }
            }
        });
        colorButton = findViewById(R.id.button);
        settingButton = findViewById(R.id.button2);
        flashToggle = findViewById(R.id.toggleButton2);
        // An unstarted thread, so isAlive() is false and the interrupt checks are harmless before
        // any blink mode has run.
        flashThread = new Thread();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(this, AdConfig.START_APP_ID, true);
        setContentView(R.layout.activity_main);
        AppSetup.init(this,false,false,"Tools",3 , null);
        initViews();


        startAppBanner = findViewById(R.id.startAppBannerMain);
        // The StartApp banner is only a fallback: the listener shows it when the AdView fails to
        // load and hides it again once one loads.
        startAppBanner.hideBanner();
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_MAIN", AdSize.BANNER_320_50);


        adViewContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                startAppBanner.showBanner();
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adView.setVisibility(View.VISIBLE);
                startAppBanner.hideBanner();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        adView.loadAd();

        // Not loaded here. Each tap on the color or setting button requests one, and onAdLoaded
        // shows it as soon as it arrives.
        interstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The StartApp interstitial stands in: showAd displays it, then loadAd requests
                // another for the next failure.
                startAppAd.showAd(); // show the ad
                startAppAd.loadAd();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });


        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Color.class));
                // Requested after the new screen is launched; every tap sends a new load request.
                interstitialAd.loadAd();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Setting.class));
                interstitialAd.loadAd();
            }
        });
        // Restored before the listener is attached, so showing the saved state never opens the
        // camera.
        if (Prefs.getBoolean(MainActivity.this, "getCamera", false)) {
            flashToggle.setChecked(true);
        } else {
            flashToggle.setChecked(false);
        }
        flashToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Starts whichever mode the radio group shows, then records the flash as on
                    // for the widget and the receiver. If the camera can't be opened, for example
                    // because another app holds it, the toggle goes back off.
                    try {
                        // If no radio button is checked, no case runs and the flag is still
                        // written as on.
                        switch (modeGroup.getCheckedRadioButtonId()) {
                            case R.id.radioButton:
                                turnOnFlash();
                                break;
                            case R.id.radioButton2:
                                startSosFlash();
                                break;
                            case R.id.radioButton3:
                                startFastFlash(200);
                                break;
                            case R.id.radioButton4:
                                startFastFlash(80);
                                break;
                        }

                        Prefs.putBoolean(MainActivity.this, "getCamera", true);
                    } catch (Exception ex) {
                        // Unchecking from inside the listener fires it again with isChecked false.
                        // That run writes getCamera false, interrupts any blink thread and
                        // releases a camera opened before the failure.
                        compoundButton.setChecked(false);
                    }
                } else {
                    Prefs.putBoolean(MainActivity.this, "getCamera", false);
                    // A running blink loop ends at its next interrupted() check, or sooner when it
                    // next uses the camera released below.
                    if (flashThread.isAlive()) {
                        flashThread.interrupt();
                    }
                    // The camera is released and the field cleared so the next start, here, in the
                    // widget or in the receiver, can open it again. After a restart the toggle can
                    // show on while no camera is held.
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
        });

    }


    /**
     * Morse SOS loop: three 100 ms flashes, three 600 ms flashes and three 100 ms flashes, each
     * followed by 100 ms dark, except the last gap, which is 1000 ms. One pass takes about 600 +
     * 2100 + 1500 = 4200 ms plus the camera calls.
     */
    private void startSosFlash() {
        if (flashThread.isAlive()) {
            flashThread.interrupt();
        }
        // The camera is opened here, so a failure reaches the caller, and stored in the shared
        // static field. Whoever turns the flash off releases it. The thread keeps its own
        // reference, so it never drives a camera opened after it.
        final Camera camera = NewAppWidget.camera = Camera.open();
        flashThread = new Thread() {
            public void run() {
                try {
                    // SystemClock.sleep doesn't throw on interrupt and leaves the flag set. A stop
                    // request is therefore seen only here, once per roughly 4.2 s pass, unless a
                    // call on the released camera throws first.
                    while (!interrupted()) {
                        FlashHelper.turnOn(camera);

                        SystemClock.sleep(100);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(100);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(100);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);

                        // The three long flashes: each 600 ms sleep is a lit time.
                        SystemClock.sleep(600);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(600);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(600);
                        pauseFlash(camera, 100);

                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(100);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(100);
                        pauseFlash(camera, 100);
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(100);
                        // The stretched 1000 ms dark phase separates one SOS from the next.
                        pauseFlash(camera, 1000);

                    }

                } catch (Exception ex) {
                    // Any failure, such as using the camera after it was released, ends the thread
                    // with only a stack trace.
                    ex.printStackTrace();
                }
            }
        };
        flashThread.start();// 启动线程
    }

    /**
     * Turns the light off and waits millis ms. The camera stays open so the next FlashHelper.turnOn
     * can use it again.
     */
    private void pauseFlash(Camera camera, int millis) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        SystemClock.sleep(millis);
    }

    /**
     * Steady mode: interrupts any blink loop and lights the flash without a thread. It overwrites
     * NewAppWidget.camera, so callers release a held camera first. If Camera.open throws, the
     * exception reaches the caller before the field changes.
     */
    private void turnOnFlash() {
        if (flashThread.isAlive()) {
            flashThread.interrupt();
        }
        NewAppWidget.camera = Camera.open();
        FlashHelper.turnOn(NewAppWidget.camera);
    }

    /**
     * litMillis is the lit time per blink in ms. The dark time is only as long as the parameter and
     * stopPreview calls take.
     */
    private void startFastFlash(final int litMillis) {
        if (flashThread.isAlive()) {
            flashThread.interrupt();
        }
        final Camera camera = NewAppWidget.camera = Camera.open();
        flashThread = new Thread() {
            public void run() {
                try {
                    // Each pass is litMillis lit, then one off step, so with 200 an interrupt is
                    // seen within about 200 ms plus the camera calls.
                    while (!interrupted()) {
                        FlashHelper.turnOn(camera);
                        SystemClock.sleep(litMillis);
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        camera.stopPreview();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        flashThread.start();
    }

    /**
     * Saves mode as the only true key among the four. ArrayList.remove(Object) drops the chosen
     * key from the off list. For example, selectMode("sos") writes sos true and normal, fast1 and
     * fast2 false. A name outside the four removes nothing, so all four end false and the extra
     * key is written true. initViews reads these keys on the next launch.
     */
    private void selectMode(String mode) {
        ArrayList<String> otherModes = new ArrayList<>();
        otherModes.add("normal");
        otherModes.add("sos");
        otherModes.add("fast1");
        otherModes.add("fast2");
        otherModes.remove(mode);
        Prefs.putBoolean(MainActivity.this, mode, true);
        for (int i = 0; i < otherModes.size(); i++) {
            Prefs.putBoolean(MainActivity.this, otherModes.get(i), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

}
