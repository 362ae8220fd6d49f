package com.alritro.channelh5;

import android.app.Activity;

import com.alritro.base.splash.DefaultSplashConfig;
import com.alritro.base.splash.ISplash;

/**
 * The splash activity.
 * <p>
 * Override method <code>onSplashFinished</code> to start the main logic after splash is finished.
 */
public class SplashActivity extends Activity implements ISplash {

    @Override
    public DefaultSplashConfig getDefaultSplashConfig() {
        return new DefaultSplashConfig()
                .setPortraitImgName("mly_splash_p") //<-- default image
                .setLandscapeImgName("mly_splash_l") //<-- default image
                ;
    }

    @Override
    public boolean isDefaultSplash() {
        return true;
    }
}
