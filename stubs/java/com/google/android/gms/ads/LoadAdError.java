// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK): the error a load ends with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The stand-in's one answer: no ad to serve (the SDK's ERROR_CODE_NO_FILL, 3). */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
