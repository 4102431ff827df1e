// Stand-in for com.google.android.libraries.ads.mobile.sdk.common.LoadAdError (Next-Gen Google Mobile Ads SDK).
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
    public static final int NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
