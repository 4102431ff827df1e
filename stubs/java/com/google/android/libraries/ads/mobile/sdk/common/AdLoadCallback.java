// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback (Next-Gen Google Mobile Ads SDK).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<AdT> {
    default void onAdLoaded(AdT ad) {
    }

    default void onAdFailedToLoad(LoadAdError error) {
    }
}
