// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.BannerAd (Next-Gen Google Mobile Ads SDK): a loaded banner (never handed out).
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAd {
}
