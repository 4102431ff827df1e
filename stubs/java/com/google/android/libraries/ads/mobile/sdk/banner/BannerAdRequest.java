// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest (Next-Gen Google Mobile Ads SDK): a banner request.
package com.google.android.libraries.ads.mobile.sdk.banner;

public final class BannerAdRequest {
    private BannerAdRequest() {
    }

    public static final class Builder {
        public Builder(String adUnitId, AdSize adSize) {
        }

        public BannerAdRequest build() {
            return new BannerAdRequest();
        }
    }
}
