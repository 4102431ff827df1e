// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): initialisation that only records that it ran.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
