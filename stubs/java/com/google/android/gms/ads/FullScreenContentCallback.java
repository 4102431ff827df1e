// Stand-in for com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads SDK): full-screen ad events, all no-ops.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
