// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest (Next-Gen Google Mobile Ads SDK): the banner size.
package com.google.android.libraries.ads.mobile.sdk.banner;

public final class BannerAdRequest {
    private final AdSize adSize;

    private BannerAdRequest(Builder builder) {
        this.adSize = builder.adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public static final class Builder {
        private final AdSize adSize;

        public Builder(String adUnitId, AdSize adSize) {
            this.adSize = adSize;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
