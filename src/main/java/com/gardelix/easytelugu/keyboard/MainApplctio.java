/*
 * Application start-up: builds a SessionManager, starts the Google Mobile Ads SDK with a
 * completion listener that does nothing, and creates an app-open ad manager only when the stored
 * remove-ads flag is off.
 */
package com.gardelix.easytelugu.keyboard;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gardelix.easytelugu.keyboard.utils.MyAppOpenManager;
import com.gardelix.easytelugu.keyboard.utils.SessionManager;

public class MainApplctio extends Application {

    private static MyAppOpenManager myAppOpenManager;
    SessionManager sessionManager;
    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // With ads removed, the static manager field stays null, so no app-open ads are set up for
        // this process.
        if (!sessionManager.getRemoveAds()) {
            myAppOpenManager = new MyAppOpenManager(this);
        }
    }
}
