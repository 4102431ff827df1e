// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): initialisation, with nothing to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
