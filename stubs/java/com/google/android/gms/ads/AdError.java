// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK): an error with its code.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
