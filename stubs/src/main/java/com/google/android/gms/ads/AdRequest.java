/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: no network and no real ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
