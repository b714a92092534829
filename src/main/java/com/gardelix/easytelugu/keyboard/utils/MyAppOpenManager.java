/*
 * Registers itself for the lifecycle of every activity in the application and starts loading an ad
 * when constructed. startedActivities counts started minus stopped activities, so the step from 0
 * to 1 in onActivityStarted marks the app coming to the foreground. isShowingAd and the null check
 * on appOpenAd keep the ad from showing twice or showing before it has loaded. Dismissing the ad
 * clears it and starts the next load.
 */
package com.gardelix.easytelugu.keyboard.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps an app-open ad loaded and shows it when the app comes to the foreground, that is when
 * its first activity starts, unless Helper.NOT_SHOW_APP_OPEN is set.
 */
public class MyAppOpenManager implements Application.ActivityLifecycleCallbacks {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";

    private final Application application;
    /**
     * Null until a load succeeds, and null again from a dismissal until the reload finishes; no
     * failure callback is overridden, so a failed load leaves it null until the next dismissal.
     */
    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;
    private int startedActivities = 0;

    public MyAppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Moving between the app's own activities keeps the count above zero.
        if (startedActivities++ > 0 || Helper.NOT_SHOW_APP_OPEN || isShowingAd || appOpenAd == null) {
            return;
        }
        isShowingAd = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        // isShowingAd was set before this call, so a start that arrives while the ad is up returns
        // early.
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
