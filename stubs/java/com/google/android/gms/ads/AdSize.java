// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK): a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    /** The anchored adaptive size for the given width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
