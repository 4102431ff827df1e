// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.LoadAdError (Next-Gen Google Mobile Ads SDK).
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
}
