// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): the error a load ends with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code) {
        super(code);
    }
}
