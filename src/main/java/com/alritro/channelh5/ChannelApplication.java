/*
 * Initializes the Wancms Humdata component once, when the app's Application object is created.
 */
package com.alritro.channelh5;

import android.app.Application;

import com.wancms.sdk.WancmsSDKManager;

public class ChannelApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化Humdata，如果没有接Humdata，请勿添加
        WancmsSDKManager.HumdataInit(this);
    }
}
