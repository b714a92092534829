/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: no network and no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size; the plain AdView doesn't use it. */
public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
