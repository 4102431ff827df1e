// Stand-in for com.google.android.libraries.ads.mobile.sdk.banner.AdView (Next-Gen Google Mobile Ads SDK): a banner view that never fills.
// loadAd reports "no fill" to the callback on the main thread, so the screen goes on as with no ad.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public final class AdView extends FrameLayout {
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && callback != null) {
                callback.onAdFailedToLoad(new LoadAdError());
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
