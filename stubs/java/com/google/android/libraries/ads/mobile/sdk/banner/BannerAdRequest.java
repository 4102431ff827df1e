// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest (Next-Gen Google Mobile Ads SDK): ad unit and size.
package com.google.android.libraries.ads.mobile.sdk.banner;

public final class BannerAdRequest {
    private final String adUnitId;
    private final AdSize adSize;

    private BannerAdRequest(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adSize = builder.adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static final class Builder {
        private final String adUnitId;
        private final AdSize adSize;

        public Builder(String adUnitId, AdSize adSize) {
            this.adUnitId = adUnitId;
            this.adSize = adSize;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
