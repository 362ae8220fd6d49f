/*
 * Shows a full-screen splash image chosen by screen orientation, then starts MainActivity after
 * the configured delay. The image names come from getDefaultSplashConfig, with built-in names used
 * when it returns null, and the image is looked up as a drawable of this package. Whether any of
 * this runs depends on isDefaultSplash, which the parent returns as true.
 */
package com.alritro.h5;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alritro.base.splash.DefaultSplashConfig;
import com.alritro.base.util.ResUtils;

/**
 * Common splash activity for h5 games.
 */
public class SplashActivity extends com.alritro.channelh5.SplashActivity {
    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate and before any content view, so the status bar
        // is hidden and the layout can use the full screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // When this is false, no layout is set and onSplashFinished is not called here.
        if (isDefaultSplash()) {

            setContentView(ResUtils.getLayoutId(this, "activity_splash"));
            ImageView iv = findViewById(ResUtils.getId(this, "iv"));
            DefaultSplashConfig config = getDefaultSplashConfig();
            // The parent's config is never null, so this fallback applies only when an override
            // returns null.
            if (config == null) {
                config = new DefaultSplashConfig()
                        .setPortraitImgName("hx_splash_port")
                        .setLandscapeImgName("hx_splash_land");
            }

            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Landscape picks the landscape name, for example mly_splash_l from the parent config;
            // every other orientation uses the portrait name.
            String imgName = isLandscape ? config.getLandscapeImgName() : config.getPortraitImgName();

            try {
                int id = getResources().getIdentifier(imgName, "drawable", getPackageName());
                iv.setImageResource(id);
                // The delay is config.getDuration() in milliseconds, as postDelayed takes it. An
                // exception during lookup or display skips the wait and finishes at once.
                iv.postDelayed(this::onSplashFinished, config.getDuration());
            } catch (Exception e) {
                Log.e(TAG, "onCreate: Failed to get drawable resource '" + imgName + "'", e);
                onSplashFinished();
            }
        }

    }

    @Override
    public void onSplashFinished() {
        // finish removes the splash, so Back from MainActivity does not return to it.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
