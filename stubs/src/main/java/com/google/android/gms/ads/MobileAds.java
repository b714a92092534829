/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: no network and no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Answers the listener at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Synchronous here, unlike the SDK.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
