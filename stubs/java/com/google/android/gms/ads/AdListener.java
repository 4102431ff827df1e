// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): banner events, all no-ops.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }
}
