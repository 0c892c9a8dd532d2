/*
 * Settings screen holding the switch for the double-press flashlight feature. Turning it on starts
 * PowerServiceUpdate and stores doubleClick as true, which PowerBroadcast reads at boot to start
 * the service again. Turning it off stops the service and stores false. The banner fallback works
 * as in MainActivity: the StartApp Banner is shown only when the AdView fails to load.
 */
package com.example.zt.light;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.act.flashlight.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import unnamed.AdConfig;
import unnamed.AppSetup;
import unnamed.BaseActivity;
import unnamed.Prefs;

public class Setting extends BaseActivity{

    private ToggleButton doubleClickToggle;
    private Banner startAppBanner;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(this, AdConfig.START_APP_ID, true);
        setContentView(R.layout.activity_setting);
        AppSetup.init(this,false,false,"Tools",3 , null);


        startAppBanner = findViewById(R.id.startAppBannerSetting);
        // Stays hidden unless the AdView below reports an error, and is hidden again once one
        // loads.
        startAppBanner.hideBanner();
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainerSetting);
        adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID_SETTING", AdSize.BANNER_320_50);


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

        // The up arrow is handled in onOptionsItemSelected, which finishes this screen and returns
        // to the one beneath it.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        doubleClickToggle=findViewById(R.id.toggleButton3);
        // Restored before the listener is attached, so showing the saved state doesn't start or
        // stop the service.
        if(Prefs.getBoolean(this,"doubleClick",false)){
            doubleClickToggle.setChecked(true);
        }
        else{
            doubleClickToggle.setChecked(false);
        }

        doubleClickToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    // The service starts right away; the saved flag matters later, when
                    // PowerBroadcast reads it at boot.
                    startService(new Intent(Setting.this, PowerServiceUpdate.class));
                    Prefs.putBoolean(Setting.this,"doubleClick",true);
                }else{
                    stopService(new Intent(Setting.this, PowerServiceUpdate.class));
                    Prefs.putBoolean(Setting.this,"doubleClick",false);
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items other than home go to the superclass, and its result is returned.
        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

}
